/*
 * Holds app-wide flags and values in the private preferences file com_kuaikan_comic_android, with
 * one getter and setter per key and the key strings kept as constants at the end. Most accessors
 * reach the file through the XMApp instance, while the push-init and first-install accessors take
 * a Context and fall back to a default when it is null. Most writes use apply, which returns at
 * once; a few use commit, and setNightMode and setRechargeSuccessType pass its success flag back.
 * Some keys are built per entry: ad records append the position index, and account profiles append
 * a Coder.encodeMD5 hash of the account id.
 */
package com.fenvidor.comic.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.downloader.util.Coder;

import java.util.HashSet;
import java.util.Set;

public final class PreferencesStorageUtils {

    private static SharedPreferences getPrefs() {
        return XMApp.getInstance().getSharedPreferences(
                "com_kuaikan_comic_android", Context.MODE_PRIVATE);
    }

    public static void remove2(final String key) {
        // commit makes the removal synchronous; its result is not passed back to the caller.
        getPrefs().edit().remove(key).commit();
    }

    public static void setLowTrafficSwitch(final boolean value) {
        final SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_LOW_TRAFFIC_SWITCH, value);
        editor.apply();
    }

    public static boolean isLowTrafficSwitchOpen() {
        // The default is true, so low-traffic mode reads as on until it is first set.
        return getPrefs().getBoolean(KEY_LOW_TRAFFIC_SWITCH, true);
    }

    public static void setPushInited(final Context context, final boolean value) {
        // With a null context nothing is written.
        if (context == null) return;
        final SharedPreferences sp = context.getSharedPreferences(
                "com_kuaikan_comic_android", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_PUSH_INITED, value);
        editor.apply();
    }

    public static boolean isPushInited(final Context context) {
        // A null context gives false, the same answer as "never initialized".
        if (context == null) return false;
        final SharedPreferences sp = context.getSharedPreferences(
                "com_kuaikan_comic_android", Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_PUSH_INITED, false);
    }

    public static void setPushPlat(final int value) {
        final SharedPreferences preferences = getPrefs();
        // Written synchronously with commit, so a following getPushPlat sees the new value.
        preferences.edit().putInt(KEY_PUSH_PLAT, value).commit();
    }

    public static int getPushPlat() {
        final SharedPreferences preferences = getPrefs();
        // Returns 0 when no push platform has been recorded.
        return preferences.getInt(KEY_PUSH_PLAT, 0);
    }

    public static boolean isFirstInstall(Context context) {
        // A null context gives false, so the install is treated as not first even when nothing is
        // stored.
        if (context == null) return false;
        final SharedPreferences sp = context.getSharedPreferences(
                "com_kuaikan_comic_android", Context.MODE_PRIVATE);
        // Absent key means first install: this returns true until setNotFirstInstall writes false.
        return sp.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public static void setNotFirstInstall(Context context) {
        if (context == null) return;
        final SharedPreferences sp = context.getSharedPreferences(
                "com_kuaikan_comic_android", Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_FIRST_INSTALL, false).apply();
    }

    public static boolean isSchemeAllowed(final String schemeId) {
        final SharedPreferences preferences = getPrefs();
        Set<String> allowedSchemes = preferences.getStringSet(KEY_ALLOW_SCHEME_OPEN_OUTER_APPS, null);
        // When no set has been stored yet, no scheme is allowed.
        if (allowedSchemes == null) return false;
        return allowedSchemes.contains(schemeId);
    }

    public static void allowScheme(final String schemeId) {
        final SharedPreferences preferences = getPrefs();
        Set<String> allowedSchemes = preferences.getStringSet(KEY_ALLOW_SCHEME_OPEN_OUTER_APPS, null);
        // the set returned by getStringSet must not be modified, so work on a copy
        if (allowedSchemes == null)
            allowedSchemes = new HashSet<>();
        else
            allowedSchemes = new HashSet<>(allowedSchemes);
        // Adding an id that is already present leaves the set unchanged, because it is a HashSet.
        allowedSchemes.add(schemeId);
        preferences.edit().putStringSet(KEY_ALLOW_SCHEME_OPEN_OUTER_APPS, allowedSchemes).apply();
    }

    public static boolean isPageMode() {
        // Defaults to true, so page mode is on until the user turns it off.
        return getPrefs().getBoolean(KEY_COMIC_FLIP_SWITCH, true);
    }

    public static void setPageMode(final boolean value) {
        final SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_COMIC_FLIP_SWITCH, value);
        editor.apply();
    }

    public static boolean isPageClickChange() {
        // Defaults to false until setPageClickChange stores a value.
        return getPrefs().getBoolean(KEY_COMIC_PAGE_CLICK_CHANGE, false);
    }

    public static void setPageClickChange(final boolean value) {
        getPrefs().edit().putBoolean(KEY_COMIC_PAGE_CLICK_CHANGE, value).apply();
    }

    public static boolean isCropTipShown() {
        return getPrefs().getBoolean(KEY_COMIC_CROP_TIP_SHOWN, false);
    }

    public static void setCropTipShown() {
        // Only ever writes true; there is no setter to reset the tip flag.
        getPrefs().edit().putBoolean(KEY_COMIC_CROP_TIP_SHOWN, true).apply();
    }

    public static boolean isNightMode() {
        return getPrefs().getBoolean(KEY_NIGHT_MODE_STATUS, false);
    }

    /**
     * @return 是否设置成功
     */
    public static boolean setNightMode(boolean enabled) {
        return getPrefs().edit().putBoolean(KEY_NIGHT_MODE_STATUS, enabled).commit();
    }

    public static float getBrightness() {
        // Returns 0f when brightness has never been set.
        return getPrefs().getFloat(KEY_COMIC_BRIGHTNESS_ALPHA, 0f);
    }

    public static void setBrightness(float alpha) {
        getPrefs().edit().putFloat(KEY_COMIC_BRIGHTNESS_ALPHA, alpha).apply();
    }

    /**
     * 充值成功以后记录成功的类型
     */
    public static boolean setRechargeSuccessType(int type) {
        return getPrefs().edit().putInt(KEY_RECHARGE_SUCCESS_TYPE, type).commit();
    }


    /**
     * 话题页面是否已经点击过回到顶部
     */
    public static boolean isTopicClickTopBack() {
        return getPrefs().getBoolean(KEY_TOPIC_CLICK_TOP_BACK, false);
    }

    /**
     * 话题页面点击过回到顶部
     */
    public static void setTopicClickTopBack() {
        getPrefs().edit().putBoolean(KEY_TOPIC_CLICK_TOP_BACK, true).apply();
    }

    /**
     * 是否繁体漫画
     */
    public static boolean isTraditionalComic() {
        return getPrefs().getBoolean(KEY_IS_TRADITIONAL_COMIC, false);
    }

    /**
     * 设置是否繁体漫画
     */
    public static void setTraditionalComic(boolean enabled) {
        getPrefs().edit().putBoolean(KEY_IS_TRADITIONAL_COMIC, enabled).apply();
    }

    /**
         * 记录「我的」tab里发话题入口出现tips的时间
         */
        public static void setMineTopicTipsTime() {
            // Stores the wall-clock time in milliseconds at the moment of the call.
            getPrefs().edit().putLong(KEY_MINE_MINE_TOPICTIPS, System.currentTimeMillis()).apply();
        }

        /**
         * 获取「我的」tab里发话题入口出现tips的时间
         */
    public static long getMineTopicTipsTime() {
        // 0 means the tips time has never been recorded.
        return getPrefs().getLong(KEY_MINE_MINE_TOPICTIPS, 0L);
    }

    public static void setExitAppDialogTime() {
        // Uses commit, so the timestamp is on disk before this returns.
        getPrefs().edit().putLong(KEY_EXIT_APP_DIALOG_TIME, System.currentTimeMillis()).commit();
    }

    public static long getExitAppDialogTime() {
        // 0 means the exit dialog time has never been recorded.
        return getPrefs().getLong(KEY_EXIT_APP_DIALOG_TIME, 0L);
    }

    public static void setComicMenuNewTipShowed() {
        getPrefs().edit().putBoolean(KEY_COMIC_MENU_NEW_TIP_SHOWED, true).apply();
    }

    public static boolean isComicMenuNewTipShowed() {
        return getPrefs().getBoolean(KEY_COMIC_MENU_NEW_TIP_SHOWED, false);
    }

    public static void setAdPositionIndexTimes(final int adPositionIndex, final String classesJsonString) {
        // Each ad position has its own entry: index 3 is stored under
        // "key_ad_position_index_times_3", and writing again replaces that index's string.
        getPrefs().edit().putString(KEY_AD_POSITION_INDEX_TIMES + adPositionIndex, classesJsonString).apply();
    }

    public static String getAdPositionIndexTimes(final int adPositionIndex) {
        // Returns null when nothing has been stored for that index.
        return getPrefs().getString(KEY_AD_POSITION_INDEX_TIMES + adPositionIndex, null);
    }

    public static void setAdAdvertisementTime() {
        // Records the current time in milliseconds; getAdAdvertisementTime returns 0 until this
        // has run once.
        getPrefs().edit().putLong(KEY_AD_ADVERTISEMENT_TIME, System.currentTimeMillis()).apply();
    }

    public static long getAdAdvertisementTime() {
        return getPrefs().getLong(KEY_AD_ADVERTISEMENT_TIME, 0L);
    }

    /**
     * 记录话题下载管理new tip显示
     */
    public static void setTopicDownloadNewTipShowed() {
        getPrefs().edit().putBoolean(KEY_TOPIC_DOWNLOAD_NEW_TIP_SHOWED, true).apply();
    }

    /**
     * 获取话题下载管理new tip显示
     */
    public static boolean isTopicDownloadNewTipShowed() {
        return getPrefs().getBoolean(KEY_TOPIC_DOWNLOAD_NEW_TIP_SHOWED, false);
    }

    /**
     * 记录漫画下载管理new tip显示
     */
    public static void setComicDownloadNewTipShowed() {
        getPrefs().edit().putBoolean(KEY_COMIC_DOWNLOAD_NEW_TIP_SHOWED, true).apply();
    }

    /**
     * 获取漫画下载管理new tip显示
     */
    public static boolean isComicDownloadNewTipShowed() {
        return getPrefs().getBoolean(KEY_COMIC_DOWNLOAD_NEW_TIP_SHOWED, false);
    }

    /**
     * 记录我的下载管理new tip显示
     */
    public static void setMyDownloadNewTipShowed() {
        getPrefs().edit().putBoolean(KEY_MY_DOWNLOAD_NEW_TIP_SHOWED, true).apply();
    }

    /**
     * 获取我的下载管理new tip显示
     */
    public static boolean isMyDownloadNewTipShowed() {
        return getPrefs().getBoolean(KEY_MY_DOWNLOAD_NEW_TIP_SHOWED, false);
    }

    /**
     * 记录账户信息相关json字段
     */
    public static void setAccountProfile(final long countId, final String info) {
        // The key is the prefix joined to the hash of the id's decimal text, e.g. id 42 hashes the
        // string "42"; getAccountProfile must derive its key the same way or it will not find the
        // entry.
        final String md5Base16 = Coder.encodeMD5(String.valueOf(countId));
        // Written with commit, so the profile is saved before the call returns.
        getPrefs().edit().putString(Utility.concat(KEY_ACCOUNT_PROFILE_PREFIX, md5Base16), info).commit();
    }

    public static String getAccountProfile(final long countId) {
        final String md5Base16 = Coder.encodeMD5(String.valueOf(countId));
        // Returns an empty string when no profile is stored for this id.
        return getPrefs().getString(Utility.concat(KEY_ACCOUNT_PROFILE_PREFIX, md5Base16), "");
    }

    /**
     * 标记低流量开关
     */
    private static final String KEY_LOW_TRAFFIC_SWITCH = "is_low_traffic_switch_open";

    /**
     * 标记是否完成推送初始化
     */
    private static final String KEY_PUSH_INITED = "is_push_inited";

    /**
     * 记录推送方
     */
    private static final String KEY_PUSH_PLAT = "key_push_plat";

    /**
     * Absent means first install; setNotFirstInstall writes false here.
     */
    private static final String KEY_FIRST_INSTALL = "key_first_install";

    /**
     * Holds a string set of scheme ids added by allowScheme and checked by isSchemeAllowed.
     */
    private static final String KEY_ALLOW_SCHEME_OPEN_OUTER_APPS = "key_allow_scheme_open_outer_apps";

    /**
     * 标记翻页开关
     */
    private static final String KEY_COMIC_FLIP_SWITCH = "is_comic_flip_switch_open";

    /**
     * 点击翻页开关
     */
    private static final String KEY_COMIC_PAGE_CLICK_CHANGE = "key_comic_page_click_change";

    /**
     * 裁剪气泡是否展示过
     */
    private static final String KEY_COMIC_CROP_TIP_SHOWN = "key_comic_crop_tip_shown";

    /**
     * 夜间模式
     */
    private static final String KEY_NIGHT_MODE_STATUS = "key_night_mode_status";

    /**
     * Float read by getBrightness, 0f when it has never been set.
     */
    private static final String KEY_COMIC_BRIGHTNESS_ALPHA = "key_comic_brightness_alpha";

    /**
     * 充值成功的类型
     */
    private static final String KEY_RECHARGE_SUCCESS_TYPE = "key_recharge_success_type";

    /**
     * 话题页面是否点击过回到顶部刷新，true时点击过的信号
     */
    private static final String KEY_TOPIC_CLICK_TOP_BACK = "key_topic_click_top_back";

    /**
     * 是否繁体漫画
     */
    private static final String KEY_IS_TRADITIONAL_COMIC = "key_is_traditional_comic";

    /**
     * 「我的」tab里发话题出现tips的时间
     */
    private static final String KEY_MINE_MINE_TOPICTIPS = "key_mine_mine_topic_tips";

    /**
     * 退出App时的弹窗的出现时间
     */
    private static final String KEY_EXIT_APP_DIALOG_TIME = "key_exit_app_dialog_time";

    /**
     * 漫画阅读页添加漫画功能是否展示过tip
     */
    private static final String KEY_COMIC_MENU_NEW_TIP_SHOWED = "key_comic_menu_new_tip_showed";

    /**
     * 按广告位序号区分的记录key前缀
     */
    private static final String KEY_AD_POSITION_INDEX_TIMES = "key_ad_position_index_times_";

    /**
     * Holds a millisecond timestamp written by setAdAdvertisementTime.
     */
    private static final String KEY_AD_ADVERTISEMENT_TIME = "key_ad_advertisement_time";

    /**
     * 记录话题下载管理new tip显示
     */
    private static final String KEY_TOPIC_DOWNLOAD_NEW_TIP_SHOWED = "key_topic_download_new_tip_showed";

    /**
     * 记录漫画下载管理new tip显示
     */
    private static final String KEY_COMIC_DOWNLOAD_NEW_TIP_SHOWED = "key_comic_download_new_tip_showed";

    /**
     * 记录我的下载new tip显示
     */
    private static final String KEY_MY_DOWNLOAD_NEW_TIP_SHOWED = "key_my_download_new_tip_showed";

    /**
     * 记录账户信息的key prefix
     */
    private static final String KEY_ACCOUNT_PROFILE_PREFIX = "key_account_profile_prefix_";
}
