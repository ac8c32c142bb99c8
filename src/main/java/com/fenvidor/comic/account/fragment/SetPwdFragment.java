/*
 * Drives the set-password screen for two flows: registration, and reset after a forgotten
 * password. The mode, phone number, fast-login flag and previous page are stored as extras on the
 * hosting KKAccountActivity. Callers must set them through the public setters before the fragment
 * is shown, and the private getters read them back on every use. Each time the screen is shown,
 * refreshView resets the inputs and asks VerifyCodeManager for a new code. A text watcher gates
 * the confirm button, and confirming sends phone, password and code to APIRestClient.setPassword.
 * On success, the result is handed back to the activity.
 */
package com.fenvidor.comic.account.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

/**
 * 设置密码
 * 1. 注册密码设置
 * 2. 忘记密码密码设置
 */

public class SetPwdFragment extends BaseFragment implements View.OnClickListener, VerifyCodeManager.VerifyCodeListener, AccountFragmentAction, OnBackListener {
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
    /**
     * Has no binding annotation, so every use checks it for null first.
     */
    View mPasswordHintView;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    /**
     * One-shot guards so each input's first touch is tracked once; refreshView clears them, so
     * each showing of the screen reports again.
     */
    private boolean mCheckCodeTracked = false;
    private boolean mPasswordTracked = false;
    /**
     * Filled lazily by obtainLaunchLogin and kept after the first non-null value.
     */
    private LaunchLogin mLaunchLogin;

    /**
     * Writes the mode into the activity's extras under a class-prefixed key; does nothing when the
     * host is not a KKAccountActivity.
     */
    public void setActionStatus(Activity mActivity, int status) {
        if (mActivity instanceof KKAccountActivity) {
            ((KKAccountActivity) mActivity).putExtra("SetPwdFragment#actionStatus", Integer.valueOf(status));
        }
    }

    // 0: register, 2: forgot password
    private int getActionStatus() {
        // Outside a KKAccountActivity this falls back to 0, which makes the screen behave as the
        // registration flow.
        Activity mActivity = getActivity();
        if (mActivity instanceof KKAccountActivity) {
            return ((KKAccountActivity) mActivity).getExtraInt("SetPwdFragment#actionStatus");
        }
        return 0;
    }

    public void setPhone(Activity mActivity, String phone) {
        if (mActivity instanceof KKAccountActivity) {
            ((KKAccountActivity) mActivity).putExtra("SetPwdFragment#phone", phone);
        }
    }

    private String getPhone() {
        Activity mActivity = getActivity();
        if (mActivity instanceof KKAccountActivity) {
            return ((KKAccountActivity) mActivity).getExtraString("SetPwdFragment#phone");
        }
        return null;
    }

    /**
     * Stored only so that onBack can pass it on to LoginPwdFragment in the forgot-password flow.
     */
    public void setFastLogin(Activity mActivity, boolean isFastLogin) {
        if (mActivity instanceof KKAccountActivity) {
            ((KKAccountActivity) mActivity).putExtra("SetPwdFragment#isFastLogin", Boolean.valueOf(isFastLogin));
        }
    }

    private boolean isFastLogin() {
        Activity mActivity = getActivity();
        if (mActivity instanceof KKAccountActivity) {
            return ((KKAccountActivity) mActivity).getExtraBoolean("SetPwdFragment#isFastLogin");
        }
        return false;
    }

    public void setPrePage(Activity mActivity, String prePage) {
        if (mActivity instanceof KKAccountActivity) {
            ((KKAccountActivity) mActivity).putExtra("SetPwdFragment#prePage", prePage);
        }
    }

    private String getPrePage() {
        Activity mActivity = getActivity();
        if (mActivity instanceof KKAccountActivity) {
            return ((KKAccountActivity) mActivity).getExtraString("SetPwdFragment#prePage");
        }
        return null;
    }

    @Override
    public boolean onBack() {
        // Hides the keyboard, then goes back to the screen this flow came from. In mode 2 that is
        // the password login, with the phone and fast-login flag. In any other mode it is the
        // plain login, with the phone. Either way, this page's name is passed as the next screen's
        // previous page.
        Activity mActivity = getActivity();
        if (mActivity instanceof KKAccountActivity) {
            SysUtils.hideSoftInput(getActivity(), mPasswordEdit);
            if (getActionStatus() == 2) {
                LoginPwdFragment loginPwdFragment = ((KKAccountActivity) mActivity).showLoginPwd(getPhone(), isFastLogin());
                if (loginPwdFragment != null) {
                    loginPwdFragment.savePrePage(getActivity(), getPageName());
                }
            }else {
                LoginFragment loginFragment = ((KKAccountActivity) mActivity).showLogin(getPhone());
                if (loginFragment != null) {
                    loginFragment.savePrePage(getActivity(), getPageName());
                }
            }
        }
        // Returns false in every case, after any navigation has already happened.
        return false;
    }

    @Override
    public String getPageName() {
        // Status 2 gives "ForgetPwd"; any other value, including the default 0, gives
        // "SignPwdSet".
        return getActionStatus() == 2 ? "ForgetPwd" : "SignPwdSet";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView.setOnClickListener(this);
        // Registers with the VerifyCodeManager singleton; onDestroyView removes it so the manager
        // stops calling back once the views are gone.
        VerifyCodeManager.getInstance().addListener(this);
        // Confirm starts disabled until the text watcher sees a long enough code and password.
        updateConfirmButton(false);
        contentView.setOnClickListener(this);

        mEyeView.setOnClickListener(this);
        mCheckCodeView.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // One listener serves both inputs and tells them apart by view id. It returns false so the
        // EditText still gets the touch for focus and cursor placement.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (view.getId()) {
                    case R.id.check_code:
                        if (!mCheckCodeTracked) {
                            mCheckCodeTracked = true;
                            KKAccountTracker.trackVerifyCodeInputTouch(obtainLaunchLogin().getTriggerPage(), getPageName(), getPrePage());
                        }
                        break;
                    case R.id.password_input:
                        if (!mPasswordTracked) {
                            mPasswordTracked = true;
                            // Mode 2 reports a reset-password touch; every other mode reports a
                            // sign-up password focus.
                            if (getActionStatus() == 2) {
                                KKAccountTracker.trackForgetPwdResetTouch(obtainLaunchLogin().getTriggerPage(), getPrePage());
                            } else {
                                KKAccountTracker.trackSignPwdSetPasswordFocus(obtainLaunchLogin().getTriggerPage(), getPrePage());
                            }
                        }
                        break;
                }
                return false;
            }
        };
        mCheckCodeEdit.setOnTouchListener(onTouchListener);
        mPasswordEdit.setOnTouchListener(onTouchListener);
        mCheckCodeEdit.addTextChangedListener(mTextWatcher);
        mPasswordEdit.addTextChangedListener(mTextWatcher);
        // Runs the first refresh here; onHiddenChanged repeats it each time the fragment is shown
        // again.
        refreshView();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VerifyCodeManager.getInstance().removeListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both fields are re-read on any change, whichever one was edited. For example, code
            // "1234" and password "abcd1234" enable confirm. Code "123" disables it whatever the
            // password is.
            int checkCodeLen = Utility.length(mCheckCodeEdit.getText().toString().trim());
            // The early return also skips the hint visibility update, so the hint keeps its last
            // state while the code is short.
            if (checkCodeLen < 4) {
                updateConfirmButton(false);
                return;
            }
            int passwordLen = Utility.length(mPasswordEdit.getText().toString().trim());

            if (mPasswordHintView != null) {
                mPasswordHintView.setVisibility(passwordLen > 0 ? View.VISIBLE : View.GONE);
            }
            // Eight trimmed characters is the minimum; the full rules are checked again by
            // AccountUtils.isValidPassword on submit.
            updateConfirmButton(passwordLen >= 8);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
    }

    private void refreshView() {
        // Any status other than 2 is treated as setting a new password.
        boolean isChangePassword = getActionStatus() == 2;
        if (isChangePassword) {
            mTitleView.setText(UIUtils.formatString(R.string.phone_forget_pwd, AccountUtils.formatPhone(getPhone())));
        } else {
            mTitleView.setText(UIUtils.formatString(R.string.phone_set_pwd, AccountUtils.formatPhone(getPhone())));
        }
        Activity mActivity = getActivity();
        if (mActivity instanceof KKAccountActivity) {
            mActivity.setTitle(isChangePassword ? R.string.login_forget_pwd_title : R.string.setting_pwd_title);
        }
        // Clearing the password fires the text watcher, which disables confirm because the
        // password length is then 0. The code field keeps its text.
        mPasswordEdit.setText("");
        mCheckCodeTracked = false;
        mPasswordTracked = false;

        mCheckCodeEdit.requestFocus();
        // Posted so the keyboard is requested after the focus change has been processed on the UI
        // thread.
        mCheckCodeEdit.post(new Runnable() {
            @Override
            public void run() {
                SysUtils.showSoftInput(getActivity(), mCheckCodeEdit);
            }
        });
        // Every refresh requests a fresh code, so re-showing the screen sends a new one.
        requestVerifyCode();
        KKAccountTracker.trackReservedStep(obtainLaunchLogin().getTriggerPage(), getPageName(), getPrePage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_set_pwd;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pull_check_code:
                requestVerifyCode();
                KKAccountTracker.trackPullVerifyCode(obtainLaunchLogin().getTriggerPage(), getPageName(), getPrePage());
                break;
            // select holds the state before the toggle. If the eye was selected (text visible),
            // the password is masked again; otherwise it is revealed.
            case R.id.visible_text: {
                boolean select = mEyeView.isSelected();
                mEyeView.setSelected(!select);

                if (select) {
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation changes.
                mPasswordEdit.setSelection(mPasswordEdit.length());
                // Reports the state from before the toggle, not the new one.
                KKAccountTracker.trackEyeToggle(obtainLaunchLogin().getTriggerPage(), getPageName(), getPrePage(), select);
                break;
            }
            // A tap on this view only hides the keyboard.
            case R.id.login_root_layout:
                SysUtils.hideSoftInput(getActivity(), mPasswordEdit);
                break;
            case R.id.btn_confirm:
                SysUtils.hideSoftInput(getActivity(), view);
                submitPassword();
                KKAccountTracker.trackCheckMark(obtainLaunchLogin().getTriggerPage(), getPageName(), getPrePage());
                break;
        }
    }

    private void requestVerifyCode() {
        // Only status 0 counts as registration; the forgot-password mode and any other value
        // request the code as non-register.
        boolean isRegister = getActionStatus() == 0;
        VerifyCodeManager.getInstance().requestVerifyCode(getVerifyCodeView(), isRegister, getPhone());
    }

    private void submitPassword() {
        final String password = mPasswordEdit.getText().toString().trim();
        // The password is checked before the code, so a bad password stops the submit before the
        // empty-code toast can appear.
        boolean correct = AccountUtils.isValidPassword(getActivity(), password, true);
        if (!correct) {
            return;
        }
        String checkCode = mCheckCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            UIUtils.showToast((Context) getActivity(), R.string.input_verify_code);
            return;
        }
        // Disables all inputs and the confirm button while the request is in flight, so the same
        // data cannot be submitted twice.
        dispatchVisibleHint(false);
        // The activity captured here is the one the callback reports to, even if the fragment is
        // detached by then.
        final Activity activity = getActivity();
        APIRestClient.getInstance().setPassword(getPhone(), password, checkCode, new SimpleCallback<EmptyDataResponse>(activity) {
            @Override
            protected void onSuccess(EmptyDataResponse data) {
                if (activity instanceof KKAccountActivity) {
                    ((KKAccountActivity) activity).onPasswordSet(SetPwdFragment.this, getPhone(), password);
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // Re-enables inputs and confirm whenever the loading state changes, whatever the
                // value of responded.
                dispatchVisibleHint(true);
            }
        });
    }

    private LaunchLogin obtainLaunchLogin() {
        // Stays null, and is looked up again on the next call, while the host is not a
        // KKAccountActivity.
        if (mLaunchLogin == null) {
            Activity mActivity = getActivity();
            if (mActivity instanceof KKAccountActivity) {
                mLaunchLogin = ((KKAccountActivity) mActivity).getLaunchLogin();
            }
        }
        return mLaunchLogin;
    }

    @Override
    public void dispatchVisibleHint(boolean show) {
        // Switches the enabled state of every input and the confirm button together; the button
        // also gets the matching style.
        mCheckCodeView.setEnabled(show);
        mCheckCodeEdit.setEnabled(show);
        if (mPasswordHintView != null) {
            mPasswordHintView.setEnabled(show);
        }
        mPasswordEdit.setEnabled(show);
        mEyeView.setEnabled(show);

        updateConfirmButton(show);
    }

    @Override
    public TextView getVerifyCodeView() {
        // Gives VerifyCodeManager the text view it drives when requestVerifyCode runs.
        return mCheckCodeView;
    }

    public void updateConfirmButton(boolean enable) {
        // Enabled uses the primary selector and opaque white text (0xffffffff). Disabled uses the
        // disabled shape and white text at 0x80 alpha, about half transparent.
        if (enable) {
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setBackgroundResource(R.drawable.selector_primary_50_radius);
            mBtnConfirm.setTextColor(0xffffffff);
        } else {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setBackgroundResource(R.drawable.shape_primary_50_raduis_disable);
            mBtnConfirm.setTextColor(Color.parseColor("#80ffffff"));
        }
    }

    @Override
    public boolean isActivityFinishing() {
        // False when detached from an activity as well as when the activity is still running.
        return getActivity() != null && getActivity().isFinishing();
    }
}
