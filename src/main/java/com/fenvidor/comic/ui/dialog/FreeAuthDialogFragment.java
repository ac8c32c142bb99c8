/*
 * Shows a bottom-anchored, full-width promotion dialog built from a FreeAuthResponse passed in the
 * fragment arguments. newInstance stores the response; onCreateDialog styles the window;
 * onCreateView inflates the layout, binds views with ButterKnife, then fills the title and
 * day-count images and logs a visit event. Either button logs a close click and dismisses.
 * onDestroyView removes the "main_pop_free_auth_window" entry from PopWindowsManager.
 */
package com.fenvidor.comic.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.PopWindowsManager;
import com.fenvidor.comic.rest.api.FreeAuthResponse;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.MainTracker;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.RegisterPopupClkModel;
import com.fenvidor.library.tracker.entity.VisitRegisterPopupModel;

public class FreeAuthDialogFragment extends BaseDialogFragment {

    /**
     * Indexed by digit value 0 to 9, so DIGIT_IMAGES[d] is the drawable for digit d.
     */
    private static final int[] DIGIT_IMAGES = {R.drawable.ic_zero_free_auth, R.drawable.ic_one_free_auth,
            R.drawable.ic_two_free_auth, R.drawable.ic_three_free_auth, R.drawable.ic_four_free_auth, R.drawable.ic_five_free_auth,
            R.drawable.ic_six_auth, R.drawable.ic_seven_free_auth, R.drawable.ic_eight_free_auth, R.drawable.ic_nine_free_auth};

    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;
    @BindView(R.id.iv_title_free_auth)
    ImageView mImageViewTitle;
    @BindView(R.id.first_num)
    ImageView mImageViewFirst;
    @BindView(R.id.second_num)
    ImageView mImageViewSecond;

    /**
     * Stored under "free_auth_response", the same key bindData reads back.
     */
    public static FreeAuthDialogFragment newInstance(FreeAuthResponse response) {
        FreeAuthDialogFragment dialog = new FreeAuthDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("free_auth_response", response);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_free_auth, container, false);
        // Binding must come before bindData, which writes to the bound image views.
        ButterKnife.bind(this, view);
        bindData();
        trackView();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On Lollipop and later the content is laid out behind a transparent status bar; on older
        // versions the full-screen flag hides the status bar instead.
        Dialog dialog = new Dialog(getActivity(), R.style.FreeAuthDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        return dialog;
    }

    private void bindData() {
        // Written before the response is read, so the time is stored even when the response is
        // missing; NoviceDialogFragment writes the same key.
        DefaultSharePrefUtils.putLong("key_novice_dialog_time", DateUtils.getTodayStartMillis());
        FreeAuthResponse freeAuthResponse = (FreeAuthResponse) getArguments().getSerializable("free_auth_response");
        if (freeAuthResponse == null) {
            return;
        }
        int type = freeAuthResponse.getType();
        // Types other than 0 and 1 keep the layout's default title image.
        switch (type) {
            case 0://新用户
                mImageViewTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_new_user_title_free_auth));
                break;
            case 1://老用户
                mImageViewTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_welcome_back_free_auth));
                break;
        }
        int num = freeAuthResponse.getDays();
        // Day counts outside 1 to 99 leave the digit views as the layout defines them; the title
        // has already been set.
        if (num <= 0 || num > 99) {
            return;
        }
        RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) mImageViewSecond.getLayoutParams();
        // Type 1 shows no number: the first slot is hidden and the second shows the "today" image
        // at a 48dp left margin.
        if (type == 1) {
            mImageViewFirst.setVisibility(View.GONE);
            mImageViewSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_today_free_auth));
            secondParams.leftMargin = UIUtils.dp2px(48.0F);
            mImageViewSecond.setLayoutParams(secondParams);
        } else if (type == 0) {
            // Single digit example: 7 hides the first slot and shows DIGIT_IMAGES[7] in the second
            // slot at 44dp.
            if (num <= 9) {
                mImageViewFirst.setVisibility(View.GONE);
                mImageViewSecond.setBackgroundDrawable(getResources().getDrawable(DIGIT_IMAGES[num]));
                secondParams.leftMargin = UIUtils.dp2px(44.0F);
                mImageViewSecond.setLayoutParams(secondParams);
            } else {
                // Two digits example: 25 gives firstNum 5 (ones) and secondNum 2 (tens);
                // mImageViewFirst at 17dp shows DIGIT_IMAGES[2] and mImageViewSecond at 54dp shows
                // DIGIT_IMAGES[5], so the number reads left to right.
                mImageViewFirst.setVisibility(View.VISIBLE);
                int firstNum = num % 10;
                int secondNum = num / 10 % 10;
                secondParams.leftMargin = UIUtils.dp2px(54.0F);
                mImageViewSecond.setLayoutParams(secondParams);
                RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) mImageViewFirst.getLayoutParams();
                firstParams.leftMargin = UIUtils.dp2px(17.0F);
                mImageViewFirst.setLayoutParams(firstParams);
                mImageViewFirst.setBackgroundDrawable(getResources().getDrawable(DIGIT_IMAGES[secondNum]));
                mImageViewSecond.setBackgroundDrawable(getResources().getDrawable(DIGIT_IMAGES[firstNum]));
            }
        }
    }

    private void trackView(){
        VisitRegisterPopupModel.create().triggerPage(MainTracker.getTriggerPageName(getTriggerPage())).track();
    }

    private void trackClick(String type){
        RegisterPopupClkModel.create().triggerPage(MainTracker.getTriggerPageName(getTriggerPage())).buttonName(type).track();
    }

    /**
     * Uses the current tab of MainActivity as the trigger page, and 0 for any other host activity.
     */
    private int getTriggerPage(){
        Activity activity = getActivity();
        if(activity instanceof MainActivity) {
            return ((MainActivity) activity).getCurrentTab();
        }
        return 0;
    }

    /**
     * Both buttons log the same close button name before dismissing.
     */
    @OnClick({R.id.iv_close, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_ok:
                trackClick(UIUtils.getString(R.string.track_register_popup_close));
                // Allows dismissal even after the activity has saved its state.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs whenever the view is destroyed, not only after a button click, so the popup entry
        // is removed on every exit path.
        PopWindowsManager.getInstance().removePopWindow("main_pop_free_auth_window");
    }
}
