package com.fenvidor.comic.features.nav4;

import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.features.sign.SignInController;
import com.fenvidor.comic.launch.LaunchSignIn;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.api.SignInDoResponse;
import com.fenvidor.comic.rest.api.SignInStatusResponse;
import com.fenvidor.comic.util.UIUtils;

/**
 * The check-in entry of the "Me" page: asks the server whether today is signed, shows the
 * "not signed yet" badge (a coin or a gift bag) and signs in on tap, then opens the sign-in
 * calendar.
 */
public class Nav4SignInController implements SignInController.OnSignInListener {

    private Nav4Fragment fragment;
    private SignInController signInController;

    public Nav4SignInController(Nav4Fragment fragment) {
        this.fragment = fragment;
        this.signInController = SignInController.create(fragment.getActivity()).setListener(this);
    }

    public void refreshSignInStatus() {
        signInController.requestSignStatus(new OnResultCallback<SignInStatusResponse>() {
            @Override
            public void onResult(SignInStatusResponse response) {
                if (response != null) {
                    updateCheckInView(response.getStatus());
                }
            }
        });
    }

    public void startSignIn() {
        signInController.doSignIn();
    }

    /**
     * @param status SignInDoResponse.SIGNED (0, also used when logged out), UNSIGNED_COIN (1) or
     *               UNSIGNED_GIFT_BAG (2)
     */
    public void updateCheckInView(int status) {
        if (UIUtils.isFragmentInvalid(fragment) || fragment.mUnCheckIn == null) {
            return;
        }
        switch (status) {
            case SignInDoResponse.UNSIGNED_COIN:
                fragment.mUnCheckIn.setImageResource(R.drawable.ic_unsign_coin);
                fragment.mUnCheckIn.setVisibility(View.VISIBLE);
                break;
            case SignInDoResponse.UNSIGNED_GIFT_BAG:
                fragment.mUnCheckIn.setImageResource(R.drawable.ic_unsign_box);
                fragment.mUnCheckIn.setVisibility(View.VISIBLE);
                break;
            default:
                fragment.mUnCheckIn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSignInFailed() {
        if (!UIUtils.isFragmentInvalid(fragment)) {
            UIUtils.showToast(fragment.getActivity(), UIUtils.getString(R.string.sign_in_failed));
        }
    }

    @Override
    public void onFirstSignIn(SignInDoResponse signInResponse) {
        onSigned(signInResponse);
        // The bonus changed the coin balance and the sign-in task.
        new OnRefreshTaskEvent().post();
    }

    @Override
    public void onRepeatSignIn(SignInDoResponse signInResponse) {
        onSigned(signInResponse);
    }

    private void onSigned(SignInDoResponse signInResponse) {
        if (UIUtils.isFragmentInvalid(fragment)) {
            return;
        }
        updateCheckInView(SignInDoResponse.SIGNED);
        LaunchSignIn.fromResponse(signInResponse).launch(fragment.getActivity());
    }
}
