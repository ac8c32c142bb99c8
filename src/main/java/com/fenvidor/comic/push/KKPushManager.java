/*
 * Registers the device for push through one of two SDKs and uploads the resulting token to the
 * server. init tries the mcssdk PushManager first. It falls back to XG registration when that SDK
 * is unsupported, throws, or reports a failed registration. Whichever registration succeeds stores
 * the token in mToken, records the platform in preferences and calls checkAccount. checkAccount
 * posts user id, login tag, platform and token through APIRestClient and tracks a saved flag in
 * preferences. Login and logout rebind the XG account and post again, and dispatchMessage turns a
 * push payload into a routed screen.
 */
package com.fenvidor.comic.push;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.mcssdk.PushManager;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.push.entity.KKCustomMessage;
import com.fenvidor.comic.push.entity.PushConfig;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.BackgroundCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.util.WebUtils;
import com.fenvidor.library.util.log.Log;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import retrofit2.Response;

/**
 * One process-wide instance whose token, account and platform fields are shared by public callers
 * and by SDK callbacks.
 */
public final class KKPushManager {
    /**
     * Device token from whichever SDK registered. It stays empty until then, and checkAccount
     * posts nothing while it is empty.
     */
    private
    String mToken;
    /**
     * User id text last bound to XG, kept so onLogout can delete the same account.
     */
    private
    String account;
    /**
     * -1 means the stored platform has not been read yet.
     */
    private int partner = -1;

    private KKPushManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final KKPushManager instance = new KKPushManager();

    }


    public static final KKPushManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Both SDKs get the application context, which the OPPO callback also keeps for its XG
     * fallback.
     */
    public void init(final Context context) {
        if (registerOppoPush(context.getApplicationContext())) {
            if (Log.isDebug()) {
                Log.info("WXXGPush", "OPPO SDK");
            }
        } else {
            if (Log.isDebug()) {
                Log.info("WXXGPush", "XG SDK");
            }
            registerXgPush(context.getApplicationContext());
        }
    }


    private void registerXgPush(final Context context) {
        XGPushConfig.enableDebug(context, Log.isDebug());
        XGPushConfig.setHuaweiDebug(Log.isDebug());

        // Vendor channel ids and keys come from PushConfig, and enableOtherPush below turns those
        // channels on.
        XGPushConfig.setMiPushAppId(context, PushConfig.appId);
        XGPushConfig.setMiPushAppKey(context, PushConfig.appKey);

        XGPushConfig.setMzPushAppId(context, PushConfig.channelId);
        XGPushConfig.setMzPushAppKey(context, PushConfig.appSecret);

        XGPushConfig.enableOtherPush(context, true);
        final XGIOperateCallback xgIOperateCallback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // Only a String token is adopted; other data is just logged. firstType records XG
                // as the platform, and the upload is forced.
                if (data instanceof String) {
                    mToken = data.toString();
                    PreferencesStorageUtils.setPushPlat(PushConfig.firstType);
                    checkAccount(XMApp.getInstance(), true);
                }
                if (Log.isDebug()) {
                    Log.debug("WXXGPush", "KKPushManager#registerPush, " +
                            "注册成功，设备token为：", data);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                if (Log.isDebug()) {
                    Log.debug("WXXGPush", "KKPushManager#registerPush, " +
                            "注册失败，错误码：", errCode, ",错误信息：", msg);
                }
            }
        };
        // A logged-out device registers without an account; a logged-in one binds its user id
        // text. Both report the token through checkAccount.
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            XGPushManager.registerPush(context, xgIOperateCallback);
        } else {
            account = KKAccountManager.getInstance().getUserIdText();
            XGPushManager.registerPush(context, account, xgIOperateCallback);
        }
    }


    /**
     * Returns true when register returned without throwing, not when registration succeeded; the
     * outcome arrives later in onRegister.
     */
    private boolean registerOppoPush(final Context context) {
        boolean result = false;
        if (isOppoSupported(context)) {
            try {
                PushManager.getInstance().register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new OPPOPushCallback() {
                    @Override
                    public void onRegister(int i, String s) {
                        super.onRegister(i, s);
                        // Code 0 with a non-empty token is success and records secondType as the
                        // platform. Anything else registers with XG, so init can reach XG
                        // asynchronously even after this returned true.
                        if (i == 0 && !TextUtils.isEmpty(s)) {
                            mToken = s;
                            PreferencesStorageUtils.setPushPlat(PushConfig.secondType);
                            checkAccount(XMApp.getInstance(), true);
                        } else {
                            registerXgPush(context);
                        }
                    }
                });
                // Reached only when register returned normally; either catch leaves result false,
                // so init uses XG.
                result = true;
            } catch (Exception e) {
                if (Log.isDebug()) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                // errors raised by the OPPO SDK are ignored
            }
        }
        return result;
    }

    private boolean isOppoSupported(Context context) {
        boolean supported = PushManager.isSupportPush(context);
        return supported;
    }


    /**
     * Sent as the tag in the upload, so the server sees the login state at post time.
     */
    private String getLoginTag() {
        return KKAccountManager.getInstance().isLoggedIn() ? "login" : "not_login";
    }

    /**
     * 0 stands in for the alias when nobody is logged in.
     */
    private long getAccountId() {
        return KKAccountManager.getInstance().isLoggedIn() ? KKAccountManager.getInstance().getUserId() : 0;
    }

    /**
     * The first call loads the stored platform, and later calls return the cached value for the
     * life of the instance.
     */
    public int getPartner() {
        if (partner == -1) {
            partner = PreferencesStorageUtils.getPushPlat();
        }
        return partner;
    }


    /**
     * Returns true only for a non-empty payload that parses into a message with bannerInfo. The
     * action gets the message on success and null otherwise, so it runs on both paths.
     */
    boolean dispatchMessage(Context context, String pushData, PushAction action) {
        KKCustomMessage customMessage;
        if (!TextUtils.isEmpty(pushData) && ((customMessage = parseMessage(pushData)) != null)
                && customMessage.bannerInfo != null) {
            // The screen is chosen by bannerInfo's action type and receives bannerInfo itself as
            // its argument.
            Router.fromActionType(customMessage.bannerInfo.getActionType()).withObject((Object) customMessage.bannerInfo).launch(context);
            if (action != null) {
                action.onMessage(customMessage);
            }
            return true;
        }
        if (action != null) {
            action.onMessage(null);
        }
        return false;
    }

    /**
     * The payload is URL-decoded before KKCustomMessage parses it as JSON.
     */
    public static KKCustomMessage parseMessage(String pushData) {
        String json = WebUtils.decodeUrl(pushData);
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "KKPushManager#parseMessage, json: ", json);
        }
        return KKCustomMessage.parse(json);
    }

    /**
     * Binds the user id text as an XG account and remembers it in account for onLogout.
     */
    public void onLogin(Context context) {
        if (context != null) {
            account = KKAccountManager.getInstance().getUserIdText();
            if (!TextUtils.isEmpty(account)) {
                XGPushManager.appendAccount(context, account);
            }
            // Clearing the saved flag first means a failed forced upload leaves the state marked
            // unsaved.
            setAccountState(context, false);
            checkAccount(context, true);
        }
    }

    public void onLogout(Context context) {

        if (context != null) {
            if (!TextUtils.isEmpty(account)) {
                // Removes the account bound at login or XG registration. The post below sends
                // alias 0 and "not_login" if the account manager already reports logged out.
                XGPushManager.delAccount(context, account);
            }
            setAccountState(context, false);
            checkAccount(context, true);
        }
    }

    /**
     * force true posts regardless of the saved flag; otherwise it posts only when the flag is
     * unset. For example, logged-in user 123 registered via OPPO posts alias 123, partner
     * secondType, tag "login".
     */
    private void checkAccount(final Context context, boolean force) {
        if (Log.isDebug()) {
            Log.debug("WXXGPush", "KKPushManager#checkAccount, force: ", force, ", mToken: ", mToken);
        }
        if (!TextUtils.isEmpty(mToken)) {

            if (force || !isAccountSaved(context)) {
                //上传通知
                final long alias = getAccountId();
                final String tag = getLoginTag();
                final int partner = getPartner();
                if (Log.isDebug()) {
                    Log.debug("WXXGPush", "KKPushManager#checkAccount, alias: ", alias, ", tag: ",
                            tag, ", partner: ", partner);
                }
                // onRawResponse clears the saved flag and onSuccess sets it; isAccountSaved reads
                // that flag on later non-forced checks.
                APIRestClient.getInstance().postPushInfo(alias, partner, mToken, tag, new BackgroundCallback<EmptyDataResponse>() {

                    @Override
                    protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse emptyDataResponse) {
                        setAccountState(context, false);
                    }

                    @Override
                    protected void onSuccess(EmptyDataResponse emptyDataResponse) {
                        setAccountState(context, true);
                    }

                });
            }
        }
    }

    private static void setAccountState(Context context, boolean saved) {
        PreferencesStorageUtils.setPushInited(context, saved);
    }

    private boolean isAccountSaved(Context context) {
        return PreferencesStorageUtils.isPushInited(context);
    }

    /**
     * Adopts the token only if none is set yet, so a token already stored by a registration
     * callback wins.
     */
    public void setToken(Context context, String token) {
        if (TextUtils.isEmpty(mToken)) {
            mToken = token;
            checkAccount(context, true);
        }
    }
}
