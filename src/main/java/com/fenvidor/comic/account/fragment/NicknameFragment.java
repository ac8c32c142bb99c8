/*
 * Collects a nickname, gender, birthday and an optional avatar, and sends them through a lazily
 * created UpdateAccountInfoController. Picker callbacks (onText, onDatePicked, onPhotoPicked)
 * update the screen and store each choice in that controller. Confirm checks all three text fields
 * before submitting, and the controller reports back through onResult, which queues a success
 * toast and finishes the host on success. Skip and back both queue a skip toast. Tracking events
 * use the password from the host KKAccountActivity's LaunchLogin, and the previous page name is
 * kept in that activity's extras, so setPrePage must run before the view is created for the
 * reserved-step event to carry it.
 */
package com.fenvidor.comic.account.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.account.KKAccountActivity;
import com.fenvidor.comic.account.KKAccountTracker;
import com.fenvidor.comic.account.controller.UpdateAccountInfoController;
import com.fenvidor.comic.account.util.AccountUtils;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.listener.OnBackListener;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.ui.fragment.BasePhotoFragment;
import com.fenvidor.comic.ui.listener.OnTextListener;
import com.fenvidor.comic.ui.photo.ICrop;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.ui.view.datapicker.DatePickerPopWin;

import java.io.File;

/**
 * 填写昵称 性别 生日的界面
 */
public class NicknameFragment extends BasePhotoFragment implements View.OnClickListener, AccountFragmentAction, OnBackListener, OnResultCallback<Boolean>, OnTextListener, DatePickerPopWin.OnDatePickedListener {
    @BindView(R.id.portrait)
    SimpleDraweeView mPortraitView;
    @BindView(R.id.nickname_edit)
    EditText mNicknameEdit;
    @BindView(R.id.sex)
    TextView mSexView;
    @BindView(R.id.birthday)
    TextView mBirthdayView;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.login_skip)
    View mSkipView;

    private LaunchLogin launchLogin;
    private UpdateAccountInfoController accountInfoController;

    /**
     * Keeps the previous page in the host activity's extras under a key unique to this class, so
     * it can be set before this fragment has a view; any activity that is not a KKAccountActivity
     * ignores it.
     */
    public void setPrePage(Activity activity, String prePage) {
        if (activity instanceof KKAccountActivity) {
            KKAccountActivity accountActivity = (KKAccountActivity) activity;
            accountActivity.putExtra("NicknameFragment#prePage", prePage);
        }
    }

    /**
     * Returns null when the host is not a KKAccountActivity or nothing was stored under the key.
     */
    private String getPrePage() {
        String prePage = null;
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            KKAccountActivity accountActivity = (KKAccountActivity) activity;
            prePage = accountActivity.getExtraString("NicknameFragment#prePage");
        }
        return prePage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are used right below, so the base call must already have inflated
        // getLayoutId() and bound them.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        root.setOnClickListener(this);
        mSkipView.setOnClickListener(this);
        mSexView.setOnClickListener(this);
        mBirthdayView.setOnClickListener(this);
        root.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mPortraitView.setOnClickListener(this);
        mPortraitView.setImageResource(R.drawable.ic_defalult_portrait);
        // Fires the input-touch tracking event only on the first touch per view creation, and
        // returns false so the EditText still gets focus and cursor handling.
        mNicknameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!inputTracked) {
                    inputTracked = true;
                    KKAccountTracker.trackNicknameInputTouch(getLaunchLogin().getPassword(), getPageName(), getSignPwdPage());
                }
                return false;
            }
        });

        mNicknameEdit.requestFocus();
        // Reset on every view creation, so a recreated view tracks its first touch again.
        inputTracked = false;
        SysUtils.showSoftInputDelayed(mNicknameEdit);


        // getLaunchLogin() returns null unless the host is a KKAccountActivity, so this call
        // requires that host.
        KKAccountTracker.trackReservedStep(getLaunchLogin().getPassword(), getPageName(), getPrePage());

        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            activity.setTitle(R.string.supplementary_info);
        }
        return root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nickname;
    }

    /**
     * Created on first use and then reused, so avatar, gender and birthday set by the separate
     * picker callbacks all end up in the one instance that submitAccountInfo later sends.
     */
    private UpdateAccountInfoController getAccountInfoController() {
        if (accountInfoController == null) {
            accountInfoController = new UpdateAccountInfoController();
        }
        return accountInfoController;
    }

    @Override
    public ICrop getCrop() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait:
                showPhotoDialog();
                break;
            case R.id.btn_confirm:
                // Hides the keyboard before any validation toast or submission, and the check-mark
                // click is tracked only after validation passes.
                SysUtils.hideSoftInput(getActivity(), mNicknameEdit);
                if (checkInput()) {
                    // Passes the trimmed nickname with this fragment as the callback, so the
                    // outcome arrives in onResult.
                    getAccountInfoController().submitAccountInfo(getActivity(), mNicknameEdit.getText().toString().trim(), this);
                    KKAccountTracker.trackCheckMarkClick(getLaunchLogin().getPassword(), getPageName(), getSignPwdPage());
                }
                break;
            case R.id.sex:
                SysUtils.hideSoftInput(getActivity(), mNicknameEdit);
                DialogUtils.showGenderPickerMenu(getActivity(), this);
                break;
            case R.id.birthday:
                SysUtils.hideSoftInput(getActivity(), mNicknameEdit);
                // The date picker opens at the birthday currently held by the controller.
                long birthDay = getAccountInfoController().getBirthDayInMillis();
                DialogUtils.showDatePicker(getActivity(), birthDay, this);
                break;
            case R.id.login_skip:
                // Accepts task 102 whether or not the host is a KKAccountActivity; tracking, the
                // toast and finishing happen only for that host.
                new TaskController(XMApp.getInstance()).acceptTask(102L);
                SysUtils.hideSoftInput(getActivity(), mNicknameEdit);
                Activity activity = getActivity();
                if (activity instanceof KKAccountActivity) {
                    KKAccountTracker.trackSkip(getLaunchLogin().getPassword(), getPageName(), getSignPwdPage());
                    KKAccountActivity accountActivity = (KKAccountActivity) activity;
                    accountActivity.setPendingToast(UIUtils.getString(R.string.nickname_skip));
                    accountActivity.finish();
                }
                break;
            // Clicking the login_root_layout view only dismisses the keyboard.
            case R.id.login_root_layout:
                SysUtils.hideSoftInput(getActivity(), mNicknameEdit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Boolean success) {
        // Any result other than true leaves the screen open with its inputs intact, so the user
        // can submit again.
        if (Utility.isTrue(success)) {
            Activity activity = getActivity();
            if (activity instanceof KKAccountActivity) {
                KKAccountActivity accountActivity = (KKAccountActivity) activity;
               accountActivity.setPendingToast(UIUtils.getString(R.string.nickname_set_success));
                accountActivity.finish();
            }
        }
    }

    @Override
    public void onDatePicked(long timeMillis, String text) {
        // The controller stores the displayed date text, not timeMillis.
        mBirthdayView.setText(text);
        getAccountInfoController().setBirthday2(text);
    }

    @Override
    public void onText(String text) {
        // Receives the label chosen in the gender picker opened from the sex row and stores that
        // text as the gender.
        mSexView.setText(text);
        getAccountInfoController().setGender2(text);
    }

    @Override
    public boolean onBack() {
        // Returns true only for a KKAccountActivity host, after queueing the skip toast; unlike
        // the skip button, it neither tracks, accepts the task nor finishes the activity.
        boolean result = false;
        Activity activity = getActivity();
        if (activity instanceof KKAccountActivity) {
            KKAccountActivity accountActivity = (KKAccountActivity) activity;
            accountActivity.setPendingToast(UIUtils.getString(R.string.nickname_skip));
            result = true;
        }
        return result;
    }

    @Override
    public void onPhotoPicked(String srcPath) {
        File file = new File(srcPath);
        // Unreadable paths are ignored, so the previous avatar and preview stay as they were.
        if (FileUtils.canReadFile(file)) {
            getAccountInfoController().setAvatarFile(file);
            mPortraitView.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    public void onPhotoFailed() {

    }

    @Override
    public void dispatchVisibleHint(boolean visible) {
        // The skip button is disabled while this fragment is not visible, so it cannot be clicked
        // then.
        mSkipView.setEnabled(visible);
    }

    @Override
    public String getPageName() {
        return "UserProfSet1";
    }

    private String getSignPwdPage() {
        return "SignPwdSet";
    }

    /**
     * Set on the first nickname touch so the touch is tracked once per view creation.
     */
    private boolean inputTracked;

    /**
     * Cached after the first non-null lookup; stays null and is retried on each call while the
     * host is not a KKAccountActivity.
     */
    private LaunchLogin getLaunchLogin() {
        if (launchLogin == null) {
            Activity activity = getActivity();
            if (activity instanceof KKAccountActivity) {
                KKAccountActivity accountActivity = (KKAccountActivity) activity;
                launchLogin = accountActivity.getLaunchLogin();
            }
        }
        return launchLogin;
    }

    /**
     * Returns true only if nickname, sex and birthday are all non-empty and
     * AccountUtils.checkNickname accepts the nickname; for example, nickname "abc" with an empty
     * birthday shows the register_input_hint toast and returns false without calling
     * checkNickname.
     */
    private boolean checkInput() {
        boolean input = false;
        if (TextUtils.isEmpty(mNicknameEdit.getText()) || TextUtils.isEmpty(mSexView.getText())
                || TextUtils.isEmpty(mBirthdayView.getText())) {
            UIUtils.showToastRes(R.string.register_input_hint);
        } else if (AccountUtils.checkNickname(getActivity(), String.valueOf(mNicknameEdit.getText()), true, null)) {
            input = true;
        }
        return input;
    }
}
