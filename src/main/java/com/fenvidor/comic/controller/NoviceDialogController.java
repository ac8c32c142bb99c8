/*
 * Decides whether a logged-out user should be offered the novice bonus and, if the server reports
 * one, queues and shows the login pop window with that amount.
 */
package com.fenvidor.comic.controller;

import android.app.Activity;

import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.freeauth.FreeAuthUtils;
import com.fenvidor.comic.manager.PopWindowsManager;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.rest.api.NoviceCoinResponse;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.util.DateUtils;

public class NoviceDialogController {
    public Activity activity;

    public static NoviceDialogController create(Activity activity) {
        return new NoviceDialogController(activity);
    }

    private NoviceDialogController(Activity activity) {
        this.activity = activity;
    }

    public void showIfNeeded() {
        boolean isLoggedIn = KKAccountManager.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            FreeAuthResponse freeAuth = FreeAuthUtils.getFreeAuth();
            // A missing privilege counts as expired, and so does one spanning more than one day.
            boolean isFreeAuthExpired = freeAuth == null || freeAuth.isMoreThanOneDay();
            // The request is skipped when the stored dialog time equals the start of today; this
            // class only reads that key and never writes it.
            if (isFreeAuthExpired
                    && DefaultSharePrefUtils.getLong2("key_novice_dialog_time", 0L) != DateUtils.getTodayStartMillis()) {
                requestNoviceBonus();
            }
        }
    }

    public void requestNoviceBonus() {
        APIRestClient.getInstance().loadNoviceCoin(new SimpleCallback<NoviceCoinResponse>(activity) {
            @Override
            protected void onSuccess(NoviceCoinResponse data) {
                int bonus = data.getRegisterBonus();
                // A zero or negative bonus shows nothing; otherwise the login window is queued
                // with the bonus amount and the manager shows the next queued window.
                if (bonus > 0) {
                    PopWindowsManager.getInstance().addPopWindow("main_pop_login_window",
                            0, bonus);
                    PopWindowsManager.getInstance().showNextPopWindow();
                }
            }
        });
    }
}
