/*
 * Holds one lazily created instance that keeps the signed-in user's AccountProfileResponse in
 * memory and exposes its first-recharge, first-consume and register times. refreshProfile fills it
 * on a ThreadPoolUtils thread, trying the in-memory copy, then a per-user JSON string in
 * preferences, then PayRestClient. Whichever path runs, reportProfile is called once at the end
 * and fires MainTracker.trackProfileSet only when asked. The getters return null until a refresh
 * has stored a profile, and again after clearProfile.
 */
package com.fenvidor.comic.manager;

import android.text.TextUtils;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.api.AccountProfileResponse;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.comic.util.MainTracker;
import com.fenvidor.library.util.log.Log;

/**
 * 账户信息管理.
 */
public final class AccountProfileManager {

    private final static String TAG = AccountProfileManager.class.getSimpleName();

    private AccountProfileManager() {

    }

    public static AccountProfileManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once.
     */
    private static final class SingletonHolder {
        private static final AccountProfileManager instance = new AccountProfileManager();
    }

    /**
     * Written on the pool thread in refreshProfile and read by the getters; null means nothing is
     * loaded or it was cleared.
     */
    private AccountProfileResponse profile;

    /**
     * 刷新账户信息
     *
     * @param report 是否需要上报
     */
    public void refreshProfile(final boolean report) {
        // Logged-out users skip all loading but still get the report when report is true.
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            reportProfile(report);
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                long userId = KKAccountManager.getInstance().getUserId();
                // Reuse needs both a matching user id and isCompletely; the id check keeps a
                // previous account's profile from being reported for a new one.
                if (profile != null && profile.getId() == userId && profile.isCompletely()) {
                    reportProfile(report);
                    if (Log.isDebug()) {
                        Log.d(TAG, "不重复获取账号信息, AccountProfile: ", profile);
                    }
                } else {
                    // 优先从缓存信息
                    String accountProfileString = PreferencesStorageUtils.getAccountProfile(userId);
                    if (!TextUtils.isEmpty(accountProfileString)) {
                        profile = GsonUtils.fromJson(accountProfileString, AccountProfileResponse.class);
                        if (profile != null && profile.isCompletely()) {
                            // The id is set after parsing so the next refresh for this user takes
                            // the in-memory fast path.
                            profile.setId(userId);
                            reportProfile(report);
                            if (Log.isDebug()) {
                                Log.d(TAG, "缓存信息, AccountProfile: ", profile);
                            }
                            return;
                        }
                    }
                    // 缓存无效重新请求接口
                    profile = PayRestClient.getInstance().loadAccountProfile();
                    if (profile != null) {
                        // Serialised before setId, so the stored JSON keeps whatever id the
                        // response carried; a null response leaves profile null and nothing is
                        // cached.
                        PreferencesStorageUtils.setAccountProfile(userId, GsonUtils.toPrettyJson(profile));
                        profile.setId(userId);
                    }
                    reportProfile(report);
                    if (Log.isDebug()) {
                        Log.d(TAG, "网络获取, AccountProfile: ", profile);
                    }
                }
            }
        });
    }

    /**
     * 清理用户账户信息
     */
    public void clearProfile() {
        this.profile = null;
    }

    /**
     * 获取首次充值时间
     *
     * @return 首次充值时间
     */
    public String getFirstRechargeTime() {
        return profile != null ? profile.getFirstRechargeTime() : null;
    }

    /**
     * 获取首次消费时间
     *
     * @return 首次消费时间
     */
    public String getFirstConsumeTime() {
        return profile != null ? profile.getFirstConsumeTime() : null;
    }

    /**
     * 获取注册时间
     *
     * @return 注册时间
     */
    public String getRegisterTime() {
        return profile != null ? profile.getRegisterTime() : null;
    }

    private void reportProfile(boolean report) {
        if (report) {
            MainTracker.trackProfileSet();
        }
    }

}
