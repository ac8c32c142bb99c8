/*
 * Runs the password step of phone sign-up: it collects a verification code and a password for a
 * phone number kept on the hosting KKAccountActivity and submits them through
 * APIRestClient.register. The phone and previous-page strings are stored as activity extras under
 * keys prefixed with the class name; saveSignupPhone and savePrePage write them, and the private
 * getters read them back each time they are needed. setupPage runs when the view is created and
 * again each time the fragment is unhidden. Each run clears both inputs, resets the touch-tracking
 * flags and requests a fresh code. While the request is in flight, every control is disabled;
 * onLoadingChanged turns them back on. After a successful sign-up the account is fetched, and the
 * page then either finishes the activity or moves on to the nickname step.
 */
package com.fenvidor.comic.account.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.account.KKAccountTracker;
import com.fenvidor.comic.account.VerifyCodeManager;
import com.fenvidor.comic.account.manager.DeviceManager;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.RegisterModel;

import retrofit2.Response;

public class RegisterPwdFragment extends BaseFragment
        implements View.OnClickListener, VerifyCodeManager.VerifyCodeListener, AccountFragmentAction, OnBackListener {
    @BindView(R.id.register_title_text)
    TextView mTitleView;
    @BindView(R.id.pull_check_code)
    TextView mCheckCodeView;
    @BindView(R.id.check_code)
    EditText mCheckCodeEdit;
    @BindView(R.id.visible_text)
    View mEyeView;
    @BindView(R.id.password_input)
    EditText mPasswordEdit;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.user_protocol)
    TextView mAgreementView;
    /**
     * Filled lazily by getLaunchLogin from the hosting activity; it stays null while the fragment
     * is not attached to a KKAccountActivity.
     */
    private LaunchLogin launchLogin;
    /**
     * Together with passwordTracked, this limits each field's touch event to one report per
     * showing of the page; setupPage sets both back to false.
     */
    private boolean checkCodeTracked;
    private boolean passwordTracked;

    /**
     * Does nothing unless the activity is a KKAccountActivity, in which case getSavedPhone later
     * returns null; the key must match the one getSavedPhone reads.
     */
    public void saveSignupPhone(Activity activity, String phone) {
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("RegisterPwdFragment#phone", phone);
        }
    }

    /**
     * Also returns null when the fragment is detached, because a null activity fails the
     * instanceof test.
     */
    private String getSavedPhone() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraString("RegisterPwdFragment#phone");
        }
        return null;
    }

    public void savePrePage(Activity activity, String prePage) {
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("RegisterPwdFragment#prePage", prePage);
        }
    }

    private String getSavedPrePage() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraString("RegisterPwdFragment#prePage");
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The bound view fields are used right below, so super.onCreateView must have inflated
        // getLayoutId and bound them.
        View view = super.onCreateView(inflater, viewGroup, savedInstanceState);
        view.setOnClickListener(this);
        // Starts disabled; inputWatcher enables it once both fields are long enough.
        updateConfirmButton(false);
        mCheckCodeView.setOnClickListener(this);
        mEyeView.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        VerifyCodeManager.getInstance().addListener(this);

        view.setOnClickListener(this);

        // One listener serves both fields and tells them apart by view id; it returns false so the
        // EditText still handles the touch itself (focus, cursor).
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.check_code:
                        if (!checkCodeTracked) {
                            checkCodeTracked = true;
                            KKAccountTracker.trackSignPwdSetVerifyCodeTouch(getLaunchLogin().getTriggerPage(), getSavedPrePage());
                        }
                        break;
                    case R.id.password_input:
                        if (!passwordTracked) {
                            passwordTracked = true;
                            KKAccountTracker.trackSignPwdSetPasswordTouch(getLaunchLogin().getTriggerPage(), getSavedPrePage());
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        };
        mCheckCodeEdit.setOnTouchListener(touchListener);
        mPasswordEdit.setOnTouchListener(touchListener);
        // The same watcher goes on both fields because the button state depends on both lengths,
        // whichever field changed.
        mCheckCodeEdit.addTextChangedListener(this.inputWatcher);
        mPasswordEdit.addTextChangedListener(this.inputWatcher);

        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).setupAgreementText(mAgreementView);
        }
        // Because setupPage also requests a verification code, a code is requested every time the
        // view is created.
        setupPage();
        return view;
    }

    // Confirm is enabled only once the code has at least 4 and the password at least 8 characters
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both values are trimmed, so spaces do not count; for example, code "1234" with a
            // 7-character password leaves the button disabled, and typing an eighth password
            // character enables it.
            String check_code = mCheckCodeEdit.getText().toString().trim();
            if (Utility.length(check_code) < 4) {
                updateConfirmButton(false);
            } else {
                String password = mPasswordEdit.getText().toString().trim();
                updateConfirmButton(Utility.length(password) >= 8);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        VerifyCodeManager.getInstance().removeListener(this);
    }

    /**
     * The title is changed only when a phone number was saved; otherwise the layout's own text
     * stays.
     */
    private void setupPage() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            activity.setTitle(R.string.register);
        }

        if (!TextUtils.isEmpty(getSavedPhone())) {
            mTitleView.setText(UIUtils.formatString(R.string.last_login_register_title,
                    new Object[]{AccountUtils.maskAccountName(getSavedPhone())}));
        }

        // Clearing the fields fires inputWatcher, which disables the confirm button again.
        mCheckCodeEdit.setText("");
        mPasswordEdit.setText("");
        // Resetting both flags lets the first touch on each field be reported again for this
        // showing.
        checkCodeTracked = false;
        passwordTracked = false;
        mCheckCodeEdit.requestFocus();
        SysUtils.showSoftInputDelayed(mCheckCodeEdit);
        VerifyCodeManager.getInstance().requestVerifyCode(getVerifyCodeView(), true, getSavedPhone());
        KKAccountTracker.trackReservedStep(getLaunchLogin().getTriggerPage(), getPageName(), getSavedPrePage());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupPage();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_root_layout:
                //点击同时用于消失软键盘
                SysUtils.hideSoftInput(getActivity(), mPasswordEdit);
                break;
            case R.id.pull_check_code:
                VerifyCodeManager.getInstance().requestVerifyCode(getVerifyCodeView(), true, getSavedPhone());
                KKAccountTracker.trackSignPwdSetPullVerifyCode(getLaunchLogin().getTriggerPage(), getSavedPrePage());
                break;
            case R.id.visible_text:
                // 控制密码是否可见
                boolean selected = mEyeView.isSelected();
                mEyeView.setSelected(!selected);
                if (selected) {
                    // 设置成掩码状态
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // 设置是可读状态
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                mPasswordEdit.setSelection(mPasswordEdit.length());
                KKAccountTracker.trackSignPwdSetEyeToggle(getLaunchLogin().getTriggerPage(), getSavedPrePage(), selected);
                break;
            case R.id.btn_confirm:
                // Hides the soft keyboard before submitting.
                SysUtils.hideSoftInput(getActivity(), v);
                submitRegister();
                KKAccountTracker.trackSignPwdSetCheckMark(getLaunchLogin().getTriggerPage(), getSavedPrePage());
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when AccountUtils.isValidPassword rejects the password. Here the code is only
     * checked for being non-empty, although the button itself needs at least 4 characters.
     */
    private void submitRegister() {
        final String password = mPasswordEdit.getText().toString().trim();
        if (!AccountUtils.isValidPassword(getActivity(), password, true)) {
            return;
        }
        String check_code = mCheckCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(check_code)) {
            UIUtils.showToast(getActivity(), R.string.input_verify_code);
            return;
        }

        // Locks the inputs and the confirm button so the form cannot be resubmitted while the
        // request runs; onLoadingChanged unlocks them.
        dispatchVisibleHint(false);
        // Captured for the asynchronous callbacks and checked with isActivityInvalid before any
        // navigation.
        final Activity activity = getActivity();
        APIRestClient.getInstance().register(getSavedPhone(),
                password, check_code,
                new SimpleCallback<EmptyDataResponse>(activity) {

                    @Override
                    protected void onSuccess(EmptyDataResponse data) {
                        trackSignupResult(true, "");
                        // Registration alone does not navigate; only when the account fetch
                        // reports true is the last sign-in recorded and the next page shown.
                        KKAccountManager.getInstance().fetchAccount(true, new OnResultCallback<Boolean>() {
                            @Override
                            public void onResult(Boolean aBoolean) {
                                if (Utility.isTrue(aBoolean)) {
                                    DeviceManager.getInstance().setLastSignIn2(KKAccountManager.getInstance().getUser(), "phone");
                                    if (!UIUtils.isActivityInvalid(activity)) {
                                        if (activity instanceof KKAccountActivity) {
                                            // With a retry count of exactly 1, the nickname step
                                            // is skipped: a pending toast is set and the activity
                                            // finishes. In every other case the nickname page
                                            // opens with this page's name as its previous page.
                                            if (getLaunchLogin() != null && getLaunchLogin().getRetryCount() == 1) {
                                                ((KKAccountActivity) activity).setPendingToast(UIUtils.getString(R.string.nickname_skip));
                                                activity.finish();
                                            } else {
                                                NicknameFragment fragment = ((KKAccountActivity) activity).showNickname();
                                                if (fragment != null) {
                                                    fragment.setPrePage(RegisterPwdFragment.this.getActivity(), getPageName());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }


                    @Override
                    protected void onNullResponse() {
                        // A null response is tracked as a failure with an empty error code.
                        trackSignupResult(false, "");
                    }

                    @Override
                    protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse data) {
                        // The server's internalCode is sent as text, or an empty string when there
                        // is no body.
                        trackSignupResult(false, data != null ? data.internalCode + "" : "");
                    }

                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        // Re-enables every control, confirm included, whatever the value of
                        // responded.
                        dispatchVisibleHint(true);
                    }

                    // Sends the same outcome to both KKAccountTracker and RegisterModel, always
                    // with the sign-up type "phone".
                    private void trackSignupResult(boolean success, String error) {
                        KKAccountTracker.trackLoginPlaceholder(RegisterPwdFragment.this.getActivity(),
                                "phone", getLaunchLogin().getTriggerPage(), getPageName(), success, error);

                        RegisterModel.build()
                                .setSignSuccess(success)
                                .setSignFailError(error)
                                .setSignupType("phone")
                                .setTriggerPage(getLaunchLogin().getTriggerPage())
                                .track();
                    }
                });
    }

    @Override
    public boolean onBack() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            SysUtils.hideSoftInput(getActivity(), mPasswordEdit);
            LoginFragment fragment = ((KKAccountActivity) activity).showLogin(getSavedPhone());
            if (fragment != null) {
                fragment.savePrePage(getActivity(), getPageName());
            }
        }
        return false;
    }

    @Override
    public String getPageName() {
        return "SignPwdSet";
    }

    @Override
    public void dispatchVisibleHint(boolean canVisible) {
        mCheckCodeView.setEnabled(canVisible);
        mPasswordEdit.setEnabled(canVisible);
        mCheckCodeEdit.setEnabled(canVisible);
        mEyeView.setEnabled(canVisible);
        updateConfirmButton(canVisible);
        mAgreementView.setEnabled(canVisible);
    }

    /**
     * Sets the enabled state together with a matching background and text colour; the disabled
     * colour "#80ffffff" is white at about half opacity (alpha 0x80 = 128 of 255).
     */
    public void updateConfirmButton(boolean canVisible) {
        if (canVisible) {
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setBackgroundResource(R.drawable.selector_primary_50_radius);
            mBtnConfirm.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setBackgroundResource(R.drawable.shape_primary_50_raduis_disable);
            mBtnConfirm.setTextColor(Color.parseColor("#80ffffff"));
        }
    }

    /**
     * Caches the activity's LaunchLogin on first successful lookup; later calls return the cached
     * value even if the activity changes.
     */
    private LaunchLogin getLaunchLogin() {
        if (launchLogin == null) {
            Activity activity = getActivity();
            if (activity instanceof KKAccountActivity) {
                launchLogin = ((KKAccountActivity) activity).getLaunchLogin();
            }
        }
        return launchLogin;
    }

    @Override
    public boolean isActivityFinishing() {
        // Returns false when the fragment is detached.
        return getActivity() != null && getActivity().isFinishing();
    }

    @Override
    public TextView getVerifyCodeView() {
        // The code-request button is handed to VerifyCodeManager in each requestVerifyCode call.
        return mCheckCodeView;
    }

}
