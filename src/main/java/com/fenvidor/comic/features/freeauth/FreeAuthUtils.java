/*
 * Stores free-auth data and two dismissal timestamps in default shared preferences, and decides
 * whether the free-read toast and the main-activity prompt may show again. Each mark or close
 * method writes the current time, and the matching check passes once 24 hours have passed since
 * then. The stored times default to 0, so both checks pass before anything has been recorded.
 */
package com.fenvidor.comic.features.freeauth;

import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.util.GsonUtils;

public class FreeAuthUtils {
    public static boolean isOneDayPassed(long closeDate) {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, and this int product fits without overflow. If the
        // clock reads earlier than closeDate, the difference is negative and the result is false.
        return System.currentTimeMillis() - closeDate >= 24 * 60 * 60 * 1000;
    }

    public static boolean isRegisterGuideShown() {
        return DefaultSharePrefUtils.getBoolean2("free_auth_guide_registration_dialog_has_pop", false);
    }

    public static void markRegisterGuideShown(){
        DefaultSharePrefUtils.putBoolean("free_auth_guide_registration_dialog_has_pop", true);
    }

    public static FreeAuthResponse getFreeAuth() {
        String json = DefaultSharePrefUtils.getString3("free_auth", "");
        return GsonUtils.fromJson(json, FreeAuthResponse.class);
    }

    public static void save(FreeAuthResponse response){
        // A null response is stored as an empty string rather than removing the key.
        DefaultSharePrefUtils.putString("free_auth", response != null ? response.toJSON() : "");
    }

    public static long getFreeAuthToastCloseDate(){
        return DefaultSharePrefUtils.getLong2("free_auth_toast_prompt_close_date", 0);
    }

    public static void markFreeReadToastShown() {
        DefaultSharePrefUtils.putLong("free_auth_toast_prompt_close_date", System.currentTimeMillis());
    }

    public static long getMainActivityPromptCloseDate(){
        return DefaultSharePrefUtils.getLong2("main_activity_prompt_close_date", 0);
    }

    public static void closePrompt() {
        DefaultSharePrefUtils.putLong("main_activity_prompt_close_date", System.currentTimeMillis());
    }

    public static boolean shouldShowFreeReadToast() {
        long closeDate = getFreeAuthToastCloseDate();
        return isOneDayPassed(closeDate);
    }

    public static boolean isPromptEnabled() {
        long closeDate = getMainActivityPromptCloseDate();
        return isOneDayPassed(closeDate);
    }
}
