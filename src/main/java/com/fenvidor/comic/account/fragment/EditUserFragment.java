/*
 * Shows the signed-in user's profile for editing and saves it through UpdateAccountInfoController.
 * The current user is loaded into the bound views once the activity exists. Picks from the date
 * picker, gender menu and photo picker are shown at once and passed to the controller as pending
 * edits. Saving sends the trimmed nickname along with those edits, and a picked photo is uploaded
 * only at that point. The activity closes only when the controller reports success.
 */
package com.fenvidor.comic.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.controller.UpdateAccountInfoController;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.SignUser;
import com.fenvidor.comic.ui.fragment.BasePhotoFragment;
import com.fenvidor.comic.ui.listener.OnTextListener;
import com.fenvidor.comic.ui.photo.ICrop;
import com.fenvidor.comic.ui.view.EditUserItemView;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.ui.view.datapicker.DatePickerPopWin;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.io.File;

/**
 * 个人信息
 */
public class EditUserFragment extends BasePhotoFragment implements
        View.OnClickListener, OnResultCallback<Boolean>, OnTextListener, DatePickerPopWin.OnDatePickedListener {

    /**
     * Created lazily on first use and kept for the fragment's life, so edits made between the
     * picks and the save accumulate in one controller.
     */
    private UpdateAccountInfoController updateController;

    public EditUserFragment() {
    }

    @BindView(R.id.toolbar_actionbar)
    QMUITopBar mActionBar;

    @BindView(R.id.portrait)
    SimpleDraweeView mPortraitView;

    @BindView(R.id.nickname_edit)
    EditText mNicknameInputView;

    @BindView(R.id.birthday)
    EditUserItemView mBirthdayView;

    @BindView(R.id.sex)
    EditUserItemView mSexView;

    @BindView(R.id.uid)
    EditUserItemView mUidView;

    @Override
    public int getLayoutId() {
        return R.layout.edit_user_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mSexView.setTag("Sex");
        // Taps on the root view fall to the default branch of onClick, which hides the nickname
        // cursor.
        v.setOnClickListener(this);
        v.findViewById(R.id.portrait_layout).setOnClickListener(this);

        // A tap on the nickname field shows its cursor again.
        mNicknameInputView.setOnClickListener(this);
        mBirthdayView.setTag("Birthday");
        mBirthdayView.setOnClickListener(this);
        mSexView.setOnClickListener(this);

        //处理顶部标题栏
        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
        mActionBar.addLeftImageButton(
                R.drawable.ic_common_nav_back_black,
                R.id.nav_left_back).setOnClickListener(this);
        mActionBar.setTitle(R.string.personal_info);
        mActionBar.setTitleGravity(Gravity.CENTER);
        // onClick matches this button's id, right_text_button, to start a save.
        Button button = mActionBar.addRightTextButton(R.string.save, R.id
                .right_text_button);
        button.setTextColor(UIUtils.getColor(R.color.color_303030));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp));
        button.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after the view fields are set up in onCreateView, so loadUserInfo can fill them.
        loadUserInfo();
    }

    /**
     * Fills the form only when the stored user passes SignUser.isValid; otherwise the fields stay
     * as laid out. The soft keyboard is hidden either way.
     */
    private void loadUserInfo() {
        SignUser signUser = KKAccountManager.getInstance().getUser();
        if (SignUser.isValid(signUser)) {
            String portrait = signUser.getAvatar();
            if (TextUtils.isEmpty(portrait)) {
                mPortraitView.setImageResource(R.drawable.ic_defalult_portrait);
            } else {
                //加载用户头像
                TreatedImageLoader.loadImage(getActivity(), mPortraitView, portrait);
            }

            mNicknameInputView.setText(signUser.getNickname());
            // Places the cursor after the last character, e.g. after "abc" at position 3; skipped
            // when the nickname is empty.
            int length = mNicknameInputView.getText().length();
            if (length > 0) {
                mNicknameInputView.setSelection(length);
            }

            mSexView.setContent(signUser.getGenderText());
            mBirthdayView.setContent(signUser.getBirthday());
            mUidView.setContent(KKAccountManager.getInstance().getUserIdText());
        }

        SysUtils.hideSoftInputDelayed(mNicknameInputView);
    }

    @Override
    public void onResult(Boolean aBoolean) {
        // Only a result that Utility.isTrue accepts closes the screen; on false the form stays
        // open for another try.
        if (Utility.isTrue(aBoolean)) {
            getActivity().finish();
        }
    }

    private UpdateAccountInfoController getUpdateController() {
        if (updateController == null) {
            updateController = new UpdateAccountInfoController();
        }

        return updateController;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_back:
                getActivity().onBackPressed();
                break;
            case R.id.right_text_button:
                // Trimmed, so a nickname of only spaces becomes empty and the controller refuses
                // it with a toast.
                String nickname = mNicknameInputView.getText().toString().trim();
                getUpdateController().submitAccountInfo(getActivity(), nickname, this);
                break;
            case R.id.portrait_layout:
                SysUtils.hideSoftInput(getActivity(), mNicknameInputView);

                // The photo dialog is offered only when external storage is mounted; otherwise a
                // toast is shown.
                if (FileUtils.isSdCardMounted()) {
                    showPhotoDialog();
                } else {
                    UIUtils.showToast((Context) getActivity(), R.string.toast_no_sd);
                }
                break;
            case R.id.birthday:
                SysUtils.hideSoftInput(getActivity(), mNicknameInputView);
                // The picker opens at the controller's start date: a pending edit, the stored
                // birthday, or 13 years ago.
                DialogUtils.showDatePicker(getActivity(),
                        getUpdateController().getBirthDayInMillis(),
                        this);
                break;
            case R.id.sex:
                SysUtils.hideSoftInput(getActivity(), mNicknameInputView);

                DialogUtils.showGenderPickerMenu(getActivity(), this);
                break;
            case R.id.nickname_edit:
                mNicknameInputView.setCursorVisible(true);
                break;
            default:
                mNicknameInputView.setCursorVisible(false);
                break;
        }
    }

    @Override
    public void onDatePicked(long time, String displayText) {
        mBirthdayView.setContent(displayText);

        // The display text, not the picked time, is what gets stored as the birthday.
        getUpdateController().setBirthday2(displayText);
    }

    @Override
    public void onText(String text) {
        mSexView.setContent(text);

        // The picked text is converted to a gender value inside the controller.
        getUpdateController().setGender2(text);
    }

    @Override
    public ICrop getCrop() {
        return null;
    }

    @Override
    public void onPhotoPicked(String path) {
        File file = new File(path);
        // Unreadable paths are ignored. A readable file is previewed at once from local storage
        // and uploaded only on save.
        if (FileUtils.canReadFile(file)) {
            getUpdateController().setAvatarFile(file);
            mPortraitView.setImageURI(Uri.fromFile(file));
        }
    }

    @Override
    public void onPhotoFailed() {
    }

}
