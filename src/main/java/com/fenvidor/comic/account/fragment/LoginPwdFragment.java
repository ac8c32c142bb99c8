/*
 * Runs the password step of phone login: it shows the masked phone, takes a password and hands
 * both to the host's loginByPhone. Its phone, fast-login flag and previous page name live as
 * extras on the KKAccountActivity under "LoginPwdFragment#..." keys, and setupPage reads them
 * whenever the page is created or shown again. Confirm is enabled once the trimmed password
 * reaches 8 by Utility.length. Forget-password opens the set-password page. Back goes to quick
 * login or to the phone page depending on the fast-login flag.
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
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

public class LoginPwdFragment extends BaseFragment implements View.OnClickListener, AccountFragmentAction,
        OnBackListener {


    /**
     * Written by the caller before showing; the title, login and forget-password flows read it
     * back through getPhone.
     */
    public void savePhone(Activity activity, String phone) {
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("LoginPwdFragment#phone", phone);
        }
    }

    private String getPhone() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraString("LoginPwdFragment#phone");
        }
        return null;
    }


    /**
     * The flag decides where back leads and which name getLoginType reports, and it is passed on
     * to the set-password page.
     */
    public void saveFastLogin(Activity activity, boolean isFastLogin) {
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("LoginPwdFragment#isFastLogin", isFastLogin);
        }
    }

    private boolean isFastLogin() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraBoolean("LoginPwdFragment#isFastLogin");
        }
        return false;
    }


    public void savePrePage(Activity activity, String prePage) {
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("LoginPwdFragment#prePage", prePage);
        }
    }

    /**
     * setupPage compares the result with "ForgetPwdPop" and "ForgetPwd" to decide whether to keep
     * the typed password.
     */
    public String getPrePage() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraString("LoginPwdFragment#prePage");
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView.setOnClickListener(this);

        // Confirm starts disabled until passwordTextWatcher sees a long enough password.
        updateConfirmButton(false);
        mForgetPwdView.setOnClickListener(this);
        mEyeView.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        contentView.setOnClickListener(this);

        mPasswordEdit.addTextChangedListener(passwordTextWatcher);
        mPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // only the first touch after the page is shown is tracked
                if (!hasTouched) {
                    hasTouched = true;
                    KKAccountTracker.trackLoginInsertPwdTouch(getLaunchLogin().getPassword(), getPrePage());
                }
                // Returning false leaves the touch unconsumed, so the EditText still takes focus.
                return false;
            }
        });

        // setupPage also runs from onHiddenChanged when the page is shown again.
        setupPage();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setupPage() {
        final Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            activity.setTitle(R.string.login_title);
        }

        // After a forget-password page, the password field keeps its text; any other previous page
        // clears it. For example, a prePage of "ForgetPwd" skips the setText("").
        boolean fromForgetPwd = false;
        if ("ForgetPwdPop".equals(getPrePage()) || "ForgetPwd".equals(getPrePage())) {
            fromForgetPwd = true;
        }


        // The title shows the phone through AccountUtils.maskAccountName; with no saved phone it
        // keeps its current text.
        if (!TextUtils.isEmpty(getPhone())) {
            mTitleView.setText(UIUtils.formatString(R.string.last_login_pwd_title, AccountUtils.maskAccountName(getPhone())));
        }

        if (!fromForgetPwd) {
            mPasswordEdit.setText("");
        }
        mPasswordEdit.requestFocus();
        hasTouched = false;
        // The posted Runnable shows the keyboard on a later pass of the main thread, after the
        // requestFocus above.
        mPasswordEdit.post(new Runnable() {
            @Override
            public void run() {
                SysUtils.showSoftInput(getActivity(), mPasswordEdit);
            }
        });
        KKAccountTracker.trackReservedStep(getLaunchLogin().getPassword(), getPageName(), getPrePage());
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
        return R.layout.fragment_login_pwd;
    }

    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.password_input)
    EditText mPasswordEdit;
    @BindView(R.id.login_forget_pwd)
    View mForgetPwdView;
    @BindView(R.id.visible_text)
    View mEyeView;

    /**
     * Cached by getLaunchLogin; null while there is no KKAccountActivity host.
     */
    private LaunchLogin launchLogin;
    /**
     * Guards the one-time touch tracking and is cleared by setupPage.
     */
    private boolean hasTouched;
    @BindView(R.id.login_title_text)
    TextView mTitleView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Activity activity = getActivity();
                if (activity instanceof KKAccountActivity) {
                    SysUtils.hideSoftInput(getActivity(), v);
                    ((KKAccountActivity) activity).loginByPhone(this,getPhone(), mPasswordEdit.getText().toString().trim());
                    KKAccountTracker.trackLoginInsertPwdCheckMark(getLaunchLogin().getPassword(), getPrePage());
                }
                break;
            case R.id.login_forget_pwd:
                activity = getActivity();
                if (activity instanceof KKAccountActivity) {
                    SysUtils.hideSoftInput(getActivity(), mPasswordEdit);

                    SetPwdFragment setPwdFragment = ((KKAccountActivity) activity).showSetPwd(2, getPhone());
                    if (setPwdFragment != null) {
                        // The set-password page inherits the fast-login flag and records this
                        // page's name as its previous page; this is skipped when showSetPwd
                        // returns null.
                        setPwdFragment.setFastLogin(getActivity(), isFastLogin());
                        setPwdFragment.setPrePage(getActivity(), getPageName());
                    }

                    KKAccountTracker.trackLoginInsertPwdForgetPwd(getLaunchLogin().getPassword(), getPrePage());
                }
                break;
            case R.id.login_root_layout:
                SysUtils.hideSoftInput(getActivity(), mPasswordEdit);
                break;
            case R.id.visible_text:
                // selected means the password is currently shown. Pressing then masks it with
                // PasswordTransformationMethod; otherwise it reveals it with
                // HideReturnsTransformationMethod. The old state is what gets tracked.
                boolean selected = mEyeView.isSelected();
                mEyeView.setSelected(!selected);
                if (selected) {
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end after the switch, e.g. at 8 for an 8-character
                // password.
                mPasswordEdit.setSelection(mPasswordEdit.length());

                KKAccountTracker.trackLoginInsertPwdEyeToggle(getLaunchLogin().getPassword(), getPrePage(), selected);
                break;
        }
    }

    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            // clearButton is only updated when it is non-null.
            if (clearButton != null) {
                clearButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
            }
            String inputPwd = mPasswordEdit.getText().toString().trim();
            // Confirm needs Utility.length of the trimmed password to be at least 8: 7 characters
            // keep it disabled and 8 enable it.
            boolean ableSubmit = Utility.length(inputPwd) >= 8;
            updateConfirmButton(ableSubmit);
        }
    };
    View clearButton;

    @Override
    public boolean onBack() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            SysUtils.hideSoftInput(getActivity(), mPasswordEdit);
            if (getLaunchLogin().isForced() && getLaunchLogin().isLoggedIn()) {
                activity.finish();
            } else if (isFastLogin()) {
                QuickLoginFragment fragment = ((KKAccountActivity) activity).showQuickLogin();
                if (fragment != null) {
                    fragment.setPrePage(getActivity(), getPageName());
                }
            } else {
                // The phone page gets this phone back, and this page's name is recorded as its
                // previous page.
                LoginFragment fragment = ((KKAccountActivity) activity).showLogin(getPhone());

                if (fragment != null) {
                    fragment.savePrePage(getActivity(), getPageName());
                }
            }

        }
        return false;
    }

    @Override
    public String getPageName() {
        // A constant tracking name, while getLoginType below varies with the fast-login flag.
        return "LoginInsertPwd";
    }

    public String getLoginType() {
        return isFastLogin() ? "LoginQuick" : "LoginInsertPwd";
    }

    @Override
    public void dispatchVisibleHint(boolean visible) {
        mForgetPwdView.setEnabled(visible);
        mPasswordEdit.setEnabled(visible);
        mEyeView.setEnabled(visible);
        updateConfirmButton(visible);
    }

    /**
     * Enabled uses the selector background and white text; disabled uses the disabled shape and
     * semi-transparent white text.
     */
    public void updateConfirmButton(boolean enable) {
        if (enable) {
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setBackgroundResource(R.drawable.selector_primary_50_radius);
            mBtnConfirm.setTextColor(Color.WHITE);
        } else {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setBackgroundResource(R.drawable.shape_primary_50_raduis_disable);
            mBtnConfirm.setTextColor(Color.parseColor("#80ffffff"));
        }
    }


    /**
     * Fetched once from a KKAccountActivity host and cached. It is null otherwise, and the
     * tracking callers call getPassword() on it without a check.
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
}
