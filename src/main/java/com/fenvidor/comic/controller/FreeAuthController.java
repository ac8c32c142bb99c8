/*
 * Fetches the user's free-reading privilege for the main screen and keeps the locally saved state
 * in step with the server. On success, fetchFreeAuth may show a popup and send a tracking event,
 * then asks for the current status. fetchFreeAuthStatus saves what it gets through FreeAuthUtils
 * and posts a FreeAuthEvent so listeners can reload it.
 */
package com.fenvidor.comic.controller;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.eventbus.FreeAuthEvent;
import com.fenvidor.comic.features.freeauth.FreeAuthUtils;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.PrivilegeGetModel;

import retrofit2.Response;

public class FreeAuthController {
    private MainActivity activity;

    public FreeAuthController(MainActivity activity) {
        this.activity = activity;
    }

    public void fetchFreeAuth() {
        PayRestClient.getInstance().loadFreeAuth(new SimpleCallback<FreeAuthResponse>(activity) {
            @Override
            protected void onSuccess(FreeAuthResponse data) {
                // The popup and tracking happen only when the privilege spans more than one day;
                // type 0 is reported as the new-user privilege and any other type as the
                // returning-user privilege.
                if (data.isMoreThanOneDay()) {
                    FreeAuthController.this.activity.showFreeAuthPopup(data);

                    String userStatus = KKAccountManager.getInstance().isLoggedIn() ?
                            UIUtils.getString(R.string.status_logged_in) : UIUtils.getString(R.string.status_not_logged_in);
                    String privilegeName = data.getType() == 0 ?
                            UIUtils.getString(R.string.new_user_privilege) : UIUtils.getString(R.string.silent_user_return_privilege);
                    PrivilegeGetModel.create().privilegeName(privilegeName)
                            .privilegeDuration(String.valueOf(data.getDays()))
                            .userStatus(userStatus).track();
                }
                // Runs whether or not the popup was shown, so the saved status is refreshed after
                // every successful fetch.
                fetchFreeAuthStatus();
            }

            @Override
            protected void onNullResponse() {
                super.onNullResponse();
            }
        });
    }

    public void fetchFreeAuthStatus() {
        PayRestClient.getInstance().loadFreeAuthCurrent(new SimpleCallback<FreeAuthResponse>(activity) {
            @Override
            protected void onSuccess(FreeAuthResponse data) {
                FreeAuthUtils.save(data);
                new FreeAuthEvent().post();
            }

            @Override
            protected void onNullResponse() {
                // The null-response, finish and raw-response hooks each clear the saved privilege
                // and still post the event, so listeners are also notified when no usable data
                // arrived.
                FreeAuthUtils.save(null);
                new FreeAuthEvent().post();
            }

            @Override
            protected void onFinish() {
                FreeAuthUtils.save(null);
                new FreeAuthEvent().post();
            }

            @Override
            protected void onRawResponse(Response<FreeAuthResponse> rawResponse, FreeAuthResponse response) {
                FreeAuthUtils.save(null);
                new FreeAuthEvent().post();
            }
        });
    }

    public void reset() {
    }
}
