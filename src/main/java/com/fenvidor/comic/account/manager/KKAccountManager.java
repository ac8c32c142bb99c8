/*
 * Owns the current SignUser, loaded lazily from AccountSharePrefUtils, and a list of
 * account-change listeners, both guarded by the lock on KKAccountManager.class. login stores the
 * user, writes the uid into the stored cookie through CookieMgr, syncs web cookies, notifies ADD,
 * and then refreshes push, profile and schemes. logout sends a server request without waiting for
 * it, clears local account data and notifies REMOVE. fetchAccount pulls the account from the
 * server and routes the result to login or to updateUser plus an UPDATE notification. The
 * startLogin methods open the login screen only when no user is logged in.
 */
package com.fenvidor.comic.account.manager;

import android.content.Context;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.abtest.SchemeManager;
import com.fenvidor.comic.db.model.ComicReadModel;
import com.fenvidor.comic.features.comic.controller.ComicReadTimeController;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.manager.AccountProfileManager;
import com.fenvidor.comic.manager.WebCookieHelper;
import com.fenvidor.comic.push.KKPushManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.storage.AccountSharePrefUtils;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.library.tracker.manager.KKTrackAgent;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 管理用户的相关信息，包括登录、登出、获取当前用户信息等操作。
 */
public final class KKAccountManager {

    private static final String TAG = KKAccountManager.class.getSimpleName();

    private static KKAccountManager instance = null;

    /**
     * Null until first loaded from preferences or set by login or updateUser; clearAccountData
     * resets it to null.
     */
    private SignUser user;

    private final List<KKAccountChangeListener> listeners = new ArrayList<>();

    /**
     * Blocks overlapping fetchAccount calls; set false when a request starts and true again in
     * both callbacks.
     */
    private boolean canFetch = true;

    public enum KKAccountAction {
        ADD,
        UPDATE,
        REMOVE,
        FINISH
    }

    public interface KKAccountChangeListener {
        void onAccountChanged(KKAccountAction action);
    }

    public static KKAccountManager getInstance() {
        if (instance == null) {
            synchronized (KKAccountManager.class) {
                if (null == instance) {
                    instance = new KKAccountManager();
                }
            }
        }
        return instance;
    }

    private KKAccountManager() {}

    /**
     * Callers hold the class lock. A null result from preferences is retried on the next call
     * because user stays null.
     */
    private void ensureUserLoaded() {
        if (user == null) {
            user = AccountSharePrefUtils.getAccount();
        }
    }

    private void setUser(SignUser user) {
        this.user = user;
        AccountSharePrefUtils.saveAccount(user);
    }

    public boolean isLoggedIn() {
        synchronized (KKAccountManager.class) {
            ensureUserLoaded();
            // A stored account counts as logged in only when its id is positive.
            return user != null && user.getId() > 0;
        }
    }

    public void logout() {
        // requestLogout only enqueues the call; local data is cleared right away, whatever the
        // server answers.
        requestLogout();
        clearAccountData();
        notifyAccountChanged(KKAccountAction.REMOVE);
    }

    public long getUserId() {
        synchronized (KKAccountManager.class) {
            ensureUserLoaded();
            // Returns -1 when no account is stored, so isCurrentUser never matches an empty
            // session.
            return user == null ? -1 : user.getId();
        }
    }

    public String getUserIdText() {
        return String.valueOf(getUserId());
    }

    public String getNickname() {
        synchronized (KKAccountManager.class) {
            ensureUserLoaded();
            return user == null ? "" : user.getNickname();
        }
    }

    public boolean isCurrentUser(long uid) {
        return uid > 0 && uid == getUserId();
    }

    /**
     * user must be non-null, because its id is read right after it is saved. Listeners and the
     * follow-up managers run while the class lock is held.
     */
    public void login(Context context, SignUser user) {
        synchronized (KKAccountManager.class) {
            setUser(user);
            CookieMgr.getInstance().updateUid(String.valueOf(user.getId()));
            KKTrackAgent.getInstance().trackLogin(String.valueOf(user.getId()));
            WebCookieHelper.getInstance().syncCookie(context);
            notifyAccountChanged(KKAccountAction.ADD);
            KKPushManager.getInstance().onLogin(XMApp.getInstance());
            AccountProfileManager.getInstance().refreshProfile(true);
            SchemeManager.getInstance().requestSchemes();
        }
    }

    /**
     * A null user is ignored, and no notification is sent here; fetchAccount sends UPDATE itself.
     */
    public void updateUser(SignUser user) {
        synchronized (KKAccountManager.class) {
            if (null != user) {
                setUser(user);
                CookieMgr.getInstance().updateUid(String.valueOf(user.getId()));
            }
        }
    }

    public SignUser getUser() {
        synchronized (KKAccountManager.class) {
            ensureUserLoaded();
            return user;
        }
    }

    private void clearAccountData() {

        // Only the in-memory user, the read-history table and the account preferences are cleared
        // under the lock; cookies, tracking, push, profile and schemes are reset after the lock is
        // released.
        synchronized (KKAccountManager.class) {
            user = null;
            ComicReadModel.deleteAll();
            AccountSharePrefUtils.clearAll();
        }
        AccountSharePrefUtils.clearCookie();
        WebCookieHelper.getInstance().removeCookie(XMApp.getInstance());
        KKTrackAgent.getInstance().trackLogout();
        PreferencesStorageUtils.remove2("key_mine_mine_topic_tips");
        KKPushManager.getInstance().onLogout(XMApp.getInstance());
        AccountProfileManager.getInstance().clearProfile();
        SchemeManager.getInstance().requestSchemes();
    }

    public void addAccountChangeListener(KKAccountChangeListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (KKAccountManager.class) {
            // Duplicates are ignored, so a listener is notified once per change however often it
            // registers.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeAccountChangeListener(KKAccountChangeListener listener) {
        if (null == listener) {
            return;
        }
        synchronized (KKAccountManager.class) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Listeners run synchronously while the list is iterated under the lock, so a listener must
     * not add or remove listeners from inside onAccountChanged.
     */
    public void notifyAccountChanged(KKAccountAction action) {
        synchronized (KKAccountManager.class) {
            for (KKAccountChangeListener listener : listeners) {
                listener.onAccountChanged(action);
            }
        }
    }

    /**
     * 获取账户信息
     * 登录时保存用户并通知登录，否则更新用户信息；登录过期时登出
     */
    public void fetchAccount(final boolean isLogin, final OnResultCallback<Boolean> callback) {
        // A call made while another fetch is in progress returns at once, and its callback is
        // never invoked.
        if (!canFetch) {
            return;
        }
        canFetch = false;
        APIRestClient.getInstance().fetchAccountInfo(new Callback<SignUser>() {
            @Override
            public void onResponse(Call<SignUser> call, Response<SignUser> response) {
                canFetch = true;
                if (Log.isEnabled()) {
                    Log.logValues(TAG, "fetchAccount, response: \n", response);
                }

                if (null == response) {
                    if (null != callback) {
                        callback.onResult(false);
                    }
                    return;
                }
                SignUser dataResponse = response.body();
                if (Log.isEnabled()) {
                    Log.logValues(TAG, "fetchAccount, dataResponse: \n", dataResponse);
                }
                // Treated as failure when RetrofitErrorUtil reports an error or the body is
                // missing.
                if (RetrofitErrorUtil.handleError(XMApp.getInstance(), response, true) || dataResponse == null) {
                    if (Log.isEnabled()) {
                        Log.logMessage(TAG, "fetchAccount, handleResponse!");
                    }
                    // 避免在首次登录失败时也去登出
                    if (!isLogin && response.code() == RetrofitErrorUtil.IERROR_TYPE.ERROR_EXPIRE.code) {
                        //登录已失效
                        KKAccountManager.this.logout();
                    }
                    if (null != callback) {
                        callback.onResult(false);
                    }
                    return;
                }
                // On first login the full login path runs (including the ADD notification), queued
                // read durations are pushed, and task 101 is accepted. On a refresh the user is
                // replaced and the sign-in record is patched.
                if (isLogin) {
                    KKAccountManager.this.login(XMApp.getInstance(), dataResponse);
                    ComicReadTimeController.pushAllDurations();
                    TaskController.create(XMApp.getInstance()).acceptTask(101L);
                } else {
                    KKAccountManager.this.updateUser(dataResponse);
                    KKAccountManager.getInstance().notifyAccountChanged(KKAccountAction.UPDATE);
                    DeviceManager.getInstance().updateLastSignIn(dataResponse);
                }
                if (Log.isEnabled()) {
                    Log.logMessage(TAG, "fetchAccount, success!");
                }
                if (null != callback) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailure(Call<SignUser> call, Throwable t) {
                canFetch = true;
                if (Log.isEnabled()) {
                    Log.logMessage(TAG, "fetchAccount, onFailure!");
                }
                if (null != callback) {
                    callback.onResult(false);
                }
            }
        });
    }

    /**
     * 向服务器发出登出请求
     */
    private void requestLogout() {
        APIRestClient.getInstance().logout(new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
                if (Log.isEnabled()) {
                    boolean isSuccess = false;
                    if (null != response) {
                        EmptyDataResponse dataResponse = response.body();
                        // The result only decides what is logged; nothing else depends on it.
                        if (null != dataResponse && dataResponse.internalCode == 200) {
                            isSuccess = true;
                        }
                    }
                    Log.logValues(TAG, "logout, ", isSuccess ? "success!" : "failure!");
                }
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
                if (Log.isEnabled()) {
                    Log.logMessage(TAG, "logout, onFailure!");
                }
            }
        });
    }

    /**
     * Returns true only when a login screen was launched, that is when context is non-null and
     * nobody is logged in. title goes to setAccount and path to setPassword of the builder.
     */
    public boolean startLoginIfNeeded(Context context, String title, String path) {
        boolean shouldRequestLogin = canStartLogin(context);
        if (shouldRequestLogin) {
            LaunchLogin.create()
                    .setAccount(title)
                    .setPassword(path)
                    .setAutoLogin(false)
                    .setLoginType(-1)
                    .launch(context);
        }
        return shouldRequestLogin;
    }

    public boolean startLoginWithPath(Context context, String path) {
        return startLoginIfNeeded(context, "", path);
    }

    public boolean startLogin(Context context) {
        return startLoginIfNeeded(context, "", "");
    }

    private boolean canStartLogin(Context context) {
        return context != null && !isLoggedIn();
    }
}
