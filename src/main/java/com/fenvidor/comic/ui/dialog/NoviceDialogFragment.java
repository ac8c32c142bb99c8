/*
 * Shows a bottom-anchored, full-width dialog that offers a coin reward for registering.
 * newInstance stores the coin count; onCreateDialog styles the window; onCreateView binds views
 * with ButterKnife, formats the hint with the count highlighted, and logs a visit. The register
 * button launches login and the close button does not; both log their click and then dismiss.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchLogin;
import com.fenvidor.comic.storage.DefaultSharePrefUtils;
import com.fenvidor.comic.ui.MainActivity;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.MainTracker;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.RegisterPopupClkModel;
import com.fenvidor.library.tracker.entity.VisitRegisterPopupModel;

public class NoviceDialogFragment extends BaseDialogFragment {

    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;
    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.iv_light)
    ImageView ivLight;

    /**
     * Stored under "flag_coin_count", the key bindData reads back.
     */
    public static NoviceDialogFragment newInstance(int coinCount) {
        NoviceDialogFragment dialog = new NoviceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag_coin_count", coinCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_novice, container, false);
        ButterKnife.bind(this, view);
        bindData();
        trackView();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On Lollipop and later the content sits behind a transparent status bar; older versions
        // use the full-screen flag.
        Dialog dialog = new Dialog(getActivity(), R.style.PopNoviceDialog);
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
        // Same preference key FreeAuthDialogFragment writes, set to today's start time.
        DefaultSharePrefUtils.putLong("key_novice_dialog_time", DateUtils.getTodayStartMillis());
        // Falls back to 0 coins when the argument is missing.
        int coinCount = getArguments().getInt("flag_coin_count", 0);
        tvHint1.setText(UIUtils.formatString(R.string.novice_dialog_hint1, coinCount));
        // Relies on the formatted hint placing the count at character 4; for 200 coins the span
        // covers characters 4 to 7, exactly the three digits.
        UIUtils.setColorSpan(tvHint1, 4, (coinCount + "").length() + 4, UIUtils.getColor(R.color.color_FFEE1D));
    }

    private void trackView() {
        VisitRegisterPopupModel.create().triggerPage(MainTracker.getTriggerPageName(getTriggerPage())).track();
    }

    private void trackClick(String type) {
        RegisterPopupClkModel.create().triggerPage(MainTracker.getTriggerPageName(getTriggerPage())).buttonName(type).track();
    }

    /**
     * Current tab of MainActivity, otherwise 0.
     */
    private int getTriggerPage() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getCurrentTab();
        }
        return 0;
    }

    @OnClick({R.id.iv_register, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_register:
                // Login is launched while getActivity() is still available, before the dialog is
                // dismissed.
                LaunchLogin.create().setRetryCount(1).launch(getActivity());
                trackClick(UIUtils.getString(R.string.track_register_popup_login));
                dismissAllowingStateLoss();
                break;
            case R.id.iv_close:
                trackClick(UIUtils.getString(R.string.track_register_popup_close));
                dismissAllowingStateLoss();
                break;
        }
    }
}
