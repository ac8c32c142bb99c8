/*
 * Runs third-party OAuth through ShareSDK for three platform types (0 SinaWeibo, 1 QQ, 2 Wechat)
 * and reports the outcome to one UIUpdateListener on the UI thread. init sets up MobSDK with the
 * application context. authorize requires an Activity, resolves the platform name, drops any
 * stored authorization, installs a fresh action listener and calls showUser to start the flow.
 * Helper methods convert between type codes, ShareSDK platform names, app ids and SSO keys. The
 * WeChat API object is created lazily and reused for the install check.
 */
package com.fenvidor.comic.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenvidor.comic.thread.ThreadUtils;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

public class ThirdPlatOauthManager {
    private static final String TAG = "KKMH " + ThirdPlatOauthManager.class.getSimpleName();

    public interface UIUpdateListener {

        void onAuthStart(int platformType);

        void onAuthAborted(int platformType, int errorCode);

        void onAuthSuccess(Platform platform);

        void onAuthError(int platformCode);
    }

    private static ThirdPlatOauthManager instance = null;

    /**
     * Only one listener at a time: setUIUpdateListener replaces it and clearListener detaches it.
     * Callbacks read it when they run, so clearing it before a result arrives drops that result.
     */
    private UIUpdateListener listener;

    private IWXAPI wxApi;

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private ThirdPlatOauthManager() {
    }

    /**
     * The method is synchronized, so at most one instance is created; the inner block runs only on
     * the first call.
     */
    public static synchronized ThirdPlatOauthManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPlatOauthManager.class) {
                instance = new ThirdPlatOauthManager();
            }
        }
        return instance;
    }

    public void setUIUpdateListener(UIUpdateListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void init(Context context) {
        MobSDK.init(context.getApplicationContext());
    }

    public void warmUp(Context context) {
        // 目前没有预热工作需要在此处进行
    }

    public void authorize(Context context, int platformType) {
        // Any non-Activity context is ignored, and no listener callback fires.
        if (!(context instanceof Activity)) {
            return;
        }
        doAuthorize(context, platformType);
    }

    private void doAuthorize(Context context, final int platformType) {
        String platformName = getPlatformName(platformType);
        // Type codes other than 0, 1 and 2 give no platform name, so the call returns with no
        // callback.
        if (TextUtils.isEmpty(platformName)) {
            return;
        }

        // 2: 微信, 1001: 未安装微信
        if (platformType == 2 && !isWeChatInstalled(context) && listener != null) {        //应该提示用户
            listener.onAuthAborted(platformType, 1001);
            return;
        }
        if (listener != null) {
            listener.onAuthStart(platformType);
        }

        ShareSDK.removeCookieOnAuthorize(true);
        Platform thirdPartyPlatform = ShareSDK.getPlatform(platformName);
        // Clears any stored authorization for the platform, so each call goes through a fresh
        // authorization.
        thirdPartyPlatform.removeAccount(true);
        thirdPartyPlatform.setPlatformActionListener(null);
        thirdPartyPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
                // ShareSDK callbacks are posted to the UI thread before the listener is called.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && platform != null) {
                            listener.onAuthSuccess(platform);
                        }
                    }
                });
            }

            @Override
            public void onError(final Platform platform, int action, Throwable throwable) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && platform != null) {
                            // The error reports the platform code derived from the platform name,
                            // not the original platformType argument.
                            listener.onAuthError(getPlatformCode(platform.getName()));
                        }
                    }
                });
            }

            // 1000: 用户取消
            @Override
            public void onCancel(final Platform platform, int action) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && platform != null) {
                            listener.onAuthAborted(getPlatformCode(platform.getName()), 1000);
                        }
                    }
                });
            }
        });
        thirdPartyPlatform.SSOSetting(false);
        //获取当前用户
        thirdPartyPlatform.showUser(null);
    }

    /**
     * 是否使用share SDK  获取第三方OAuth信息
     */
    public static boolean isOauthSupported() {
        return true;
    }

    /**
     * 能否使用第三方OAuth
     */
    public static boolean canUseOauth(Context context) {
        // Because isOauthSupported returns true, this is true exactly when neither QQ package is
        // installed.
        return !isQqInstalled(context) && isOauthSupported();
    }

    /**
     * 手Q是否安装
     */
    public static boolean isQqInstalled(Context context) {
        PackageManager mPackageManager = context.getPackageManager();
        if (mPackageManager == null) {
            return false;
        }
        boolean isQQInstalled = false;
        try {
            // Scans every installed package for either QQ package name; any exception during the
            // scan yields false.
            List<PackageInfo> packageInfos = mPackageManager.getInstalledPackages(0);
            if (packageInfos != null) {
                for (int i = 0; i < packageInfos.size(); i++) {
                    String packageName = packageInfos.get(i).packageName;
                    if ("com.tencent.mobileqq".equals(packageName) || "com.tencent.tim".equals(packageName)) {
                        isQQInstalled = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return isQQInstalled;
    }

    /**
     * Returns null for unknown type codes; doAuthorize checks for that.
     */
    public String getPlatformName(int platformType) {
        String platformName = null;
        switch (platformType) {
            case 0:
                platformName = SinaWeibo.NAME;
                break;
            case 1:
                platformName = QQ.NAME;
                break;
            case 2:
                platformName = Wechat.NAME;
                break;
        }

        return platformName;
    }

    /**
     * Unknown platform names return null.
     */
    public String getAppId(String platformName) {
        String appId = null;
        if ("SinaWeibo".equals(platformName)) {
            appId = "YOUR_WEIBO_APP_ID";
        } else if ("Wechat".equals(platformName)) {
            appId = WECHAT_APP_ID;
        } else if ("QQ".equals(platformName)) {

            appId = "YOUR_QQ_APP_ID";
        }
        return appId;
    }

    /**
     * Unknown names map to 0, the same code as SinaWeibo.
     */
    private int getPlatformCode(String platformName) {
        int platformCode = 0;
        if ("SinaWeibo".equals(platformName)) {
            platformCode = 0;
        } else if ("QQ".equals(platformName)) {
            platformCode = 1;
        } else if ("Wechat".equals(platformName)) {
            platformCode = 2;
        }
        return platformCode;
    }


    private boolean isWeChatInstalled(Context context) {
        // Built once with the application context and reused for later install checks.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_APP_ID, false);
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * Returns null for empty or unrecognized names, for example "Facebook".
     */
    public static String getSsoKey(String platformName) {
        String sso = null;
        if (!TextUtils.isEmpty(platformName)) {
            switch (platformName) {
                case "SinaWeibo":
                    sso = "weibo";
                    break;
                case "QQ":
                    sso = "qq";
                    break;
                case "Wechat":
                    sso = "wechat";
                    break;
                default:
                    break;
            }
        }
        return sso;
    }

}
