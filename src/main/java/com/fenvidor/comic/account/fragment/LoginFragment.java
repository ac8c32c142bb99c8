/*
 * Runs the phone-number step of the account flow, where the user either types a phone number or
 * picks QQ, WeChat or Weibo login. Values that must outlast the view (the prefilled phone, a
 * clear-input flag and the previous page name) are stored as extras on the hosting
 * KKAccountActivity under "LoginFragment#..." keys. The save* methods write them, and
 * initPhoneInput reads them back each time the page is created or shown again. On confirm, the
 * trimmed number goes to canSignin, and the response decides whether the host shows the
 * password-login page or the register page. While the field is empty the third-party buttons show;
 * once it has text they hide and confirm appears, which also switches getPageName.
 */
package com.fenvidor.comic.account.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.fenvidor.comic.account.manager.DeviceManager;
import com.fenvidor.comic.account.manager.ThirdPlatOauthManager;
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.CanSigninResponse;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.util.log.Log;

public class LoginFragment extends BaseFragment implements View.OnClickListener, AccountFragmentAction, OnBackListener {

    /**
     * Takes the activity as a parameter instead of using getActivity(), so a caller holding the
     * host can store the value for this fragment. getPhone reads it back under the same key. A
     * host that is not a KKAccountActivity drops the value.
     */
    public void savePhone(Activity activity, String phone) {

        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("LoginFragment#phone", phone);
        }

    }

    /**
     * Returns null outside a KKAccountActivity; initPhoneInput treats null and empty alike through
     * TextUtils.isEmpty.
     */
    private String getPhone() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraString("LoginFragment#phone");
        }
        return null;
    }


    /**
     * When true, initPhoneInput empties the field instead of restoring the saved phone.
     */
    public void saveClearInput(Activity activity, boolean clearInput) {

        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("LoginFragment#isClearInput", clearInput);
        }
    }

    /**
     * Defaults to false outside a KKAccountActivity, so the saved phone is restored.
     */
    private boolean isClearInput() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraBoolean("LoginFragment#isClearInput");
        }
        return false;
    }

    /**
     * The stored name is passed to the tracking calls as the previous page.
     */
    public void savePrePage(Activity activity, String prePage) {
        if (activity instanceof KKAccountActivity) {
            ((KKAccountActivity) activity).putExtra("LoginFragment#prePage", prePage);
        }
    }

    private String getPrePage() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            return ((KKAccountActivity) activity).getExtraString("LoginFragment#prePage");
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are used directly below, so they must already be set when
        // super.onCreateView returns.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Root clicks reach onClick, where the login_root_layout case hides the keyboard.
        contentView.setOnClickListener(this);
        contentView.findViewById(R.id.login_way_qq).setOnClickListener(this);
        contentView.findViewById(R.id.login_way_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.login_way_weibo).setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mPhoneEdit.addTextChangedListener(phoneWatcher);
        mPhoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // only the first touch after the page is shown is tracked
                if (!hasTouched) {
                    hasTouched = true;
                    KKAccountTracker.trackPhoneInputTouch(getLaunchLogin().getPassword(), getPageName(), getPrePage());
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles focus
                // and the cursor itself.
                return false;
            }
        });
        contentView.setOnClickListener(this);

        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            activity.setTitle(R.string.login_register);
        }
        // Also called from onHiddenChanged, because showing the fragment again does not recreate
        // its view.
        initPhoneInput();

        return contentView;
    }

    /**
     * Resets the page for each showing: it clears or restores the number, focuses the field,
     * re-arms first-touch tracking and records the step. setText fires phoneWatcher, so the
     * confirm and other-way visibility follows the text set here.
     */
    private void initPhoneInput() {
        if (isClearInput()) {
            mPhoneEdit.setText("");
        } else {
            String phone = getPhone();
            if (!TextUtils.isEmpty(phone)) {
                mPhoneEdit.setText(phone);
                // Places the cursor after the restored number; an 11-character number puts it at
                // index 11.
                mPhoneEdit.setSelection(phone.length());
            }
        }
        mPhoneEdit.requestFocus();
        // Resetting here makes the first touch after every showing trackable, not only the first
        // since creation.
        hasTouched = false;
        SysUtils.showSoftInputDelayed(mPhoneEdit);
        // getPageName reads mBtnConfirm's visibility, which phoneWatcher has just updated from the
        // text set above.
        KKAccountTracker.trackReservedStep(getLaunchLogin().getPassword(), getPageName(), getPrePage());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible re-initialises the page; hiding leaves it untouched.
        if (!hidden) {
            initPhoneInput();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.phone_number)
    EditText mPhoneEdit;
    @BindView(R.id.other_way_text)
    View mOtherWayView;
    @BindView(R.id.other_way_buttons)
    View mOtherWayButtons;
    /**
     * Cached by getLaunchLogin on first successful lookup; stays null while there is no
     * KKAccountActivity host.
     */
    private LaunchLogin launchLogin;
    /**
     * Guards the one-time touch tracking and is cleared by initPhoneInput.
     */
    private boolean hasTouched;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                //确认
                SysUtils.hideSoftInput(getActivity(), v);

                // Tracking runs before submitPhone, so the check mark is recorded even when the
                // number is then rejected.
                KKAccountTracker.trackCheckMark(getLaunchLogin().getPassword(), getPageName(), getPrePage());
                submitPhone();
                break;
            case R.id.login_root_layout:
                SysUtils.hideSoftInput(getActivity(), mPhoneEdit);
                break;
            case R.id.login_way_qq:
                Activity activity = getActivity();
                if (activity instanceof KKAccountActivity) {
                    SysUtils.hideSoftInput(getActivity(), v);
                    // Without a QQ client installed, a toast is shown and the method returns
                    // before the login and tracking calls.
                    if (!ThirdPlatOauthManager.isQqInstalled(getContext())) {
                        UIUtils.showToast(R.string.qq_client_not_load, 0);
                        return;
                    }
                    ((KKAccountActivity) activity).loginWithQq();
                    KKAccountTracker.trackLoginOtherQq(getLaunchLogin().getPassword(), getPrePage());
                }
                break;
            case R.id.login_way_wechat:
                activity = getActivity();
                if (activity instanceof KKAccountActivity) {
                    SysUtils.hideSoftInput(getActivity(), v);
                    ((KKAccountActivity) activity).loginWithWechat();
                    KKAccountTracker.trackLoginOtherWechat(getLaunchLogin().getPassword(), getPrePage());
                }
                break;
            case R.id.login_way_weibo:
                activity = getActivity();
                if (activity instanceof KKAccountActivity) {
                    SysUtils.hideSoftInput(getActivity(), v);
                    ((KKAccountActivity) activity).loginWithWeibo();
                    KKAccountTracker.trackLoginOtherWeibo(getLaunchLogin().getPassword(), getPrePage());
                }
                break;
        }
    }

    /**
     * Makes no request when the host is not a KKAccountActivity or the trimmed number fails
     * AccountUtils.isValidPhoneNumber. Otherwise it disables confirm and routes on the canSignin
     * answer.
     */
    private void submitPhone() {
        Activity activity = getActivity();
        if (!(activity instanceof KKAccountActivity)) {
            return;
        }
        final KKAccountActivity accountActivity = (KKAccountActivity) activity;

        final String phone = mPhoneEdit.getText().toString().trim();
        if (!AccountUtils.isValidPhoneNumber(getActivity(), phone, true)) {
            return;
        }
        // Disabling confirm stops further clicks while canSignin is pending; onLoadingChanged
        // turns it back on.
        updateConfirmButton(false);
        APIRestClient.getInstance().canSignin(phone, new SimpleCallback<CanSigninResponse>(accountActivity) {

            @Override
            protected void onLoadingChanged(boolean responded) {
                updateConfirmButton(true);
            }

            @Override
            protected void onSuccess(final CanSigninResponse response) {

                // isLogin is checked first, so a response flagged both ways goes to the password
                // page. A response with neither flag only logs the response and stays on this
                // page.
                if (response.isLogin()) {
                    LoginPwdFragment fragment = accountActivity.showLoginPwd(phone, false);
                    if (fragment != null) {
                        // The shown page records this page's current name as its previous page;
                        // this is skipped when showLoginPwd returns null.
                        fragment.savePrePage(accountActivity, getPageName());
                    }

                } else if (response.isRegister()) {
                    RegisterPwdFragment fragment = accountActivity.showRegisterPwd(phone);
                    if (fragment != null) {
                        fragment.savePrePage(accountActivity, getPageName());
                    }
                } else {
                    Log.e("LoginFragment", "接口数据返回有问题：", response.toString());
                }
            }
        });
    }


    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any text, even an invalid number, hides the third-party options and shows confirm.
            // Confirm is enabled only when the trimmed text passes isValidPhoneNumber, so typing a
            // single digit shows a disabled confirm.
            if (s.length() > 0) {
                mPhoneEdit.setSelected(true);
                mOtherWayView.setVisibility(View.GONE);
                mOtherWayButtons.setVisibility(View.GONE);
                mBtnConfirm.setVisibility(View.VISIBLE);
                boolean ableSubmit = AccountUtils.isValidPhoneNumber(getActivity(), s.toString().trim(),
                        false);
                updateConfirmButton(ableSubmit);
            } else {
                // An empty field brings back the third-party layout, so getPageName returns
                // "LoginOther".
                mOtherWayView.setVisibility(View.VISIBLE);
                mOtherWayButtons.setVisibility(View.VISIBLE);
                mPhoneEdit.setSelected(false);
                mBtnConfirm.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public boolean onBack() {
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            SysUtils.hideSoftInput(getActivity(), mPhoneEdit);
            if (getLaunchLogin().isForced() && getLaunchLogin().isLoggedOut()) {
                activity.finish();
            } else if (DeviceManager.getInstance().isSignInValid()) {
                QuickLoginFragment fragment = ((KKAccountActivity) activity).showQuickLogin();
                if (fragment != null) {
                    fragment.setPrePage(activity, getPageName());
                }
            } else {
                activity.finish();
            }
        }
        return false;
    }

    @Override
    public String getPageName() {
        // The name follows the visible layout: "PhoneNoVerify" once a number is typed and confirm
        // shows, and "LoginOther" while the field is empty.
        return mBtnConfirm.getVisibility() == View.VISIBLE ? "PhoneNoVerify" : "LoginOther";
    }

    @Override
    public void dispatchVisibleHint(boolean visible) {
        // The null checks let this run when the view fields are not set.
        if (mPhoneEdit != null) {
            mPhoneEdit.setEnabled(visible);
        }
        if (mOtherWayButtons != null) {
            mOtherWayButtons.setEnabled(visible);
        }
        if (mBtnConfirm != null) {
            // Passes visible straight through, so confirm is enabled on show without rechecking
            // the number and disabled on hide.
            updateConfirmButton(visible);
        }
    }

    /**
     * Sets the enabled state together with its look. Enabled uses the selector background and
     * white text; disabled uses the disabled shape and semi-transparent white text.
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
     * Looks up the LaunchLogin from the host once and then caches it. It returns null without a
     * KKAccountActivity host, and the tracking callers call getPassword() on the result directly.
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
