/*
 * Shows the user's balance, taken as rawCoin from UserAmountController, above a UserAmountFragment
 * whose histories reload on every resume and pull-to-refresh. The toolbar buttons go back or open
 * a help page, and the pay button opens the recharge center.
 */
package com.fenvidor.comic.features.comic.pay;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchHybrid;
import com.fenvidor.comic.pay.UserAmountController;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.pay.fragment.UserAmountFragment;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.FragmentUtils;
import com.fenvidor.comic.util.UIUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class UserAmountActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.amount_count_tv)
    TextView amountCountTV;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.pay_rb)
    TextView rechargeRB;


    private UserAmountFragment fragment;
    private Button rightButton;
    private UserAmountController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent before the layout is set, and views are bound before
        // adjustStatusBarHolder and initViews use them.
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_user_amount);
        ButterKnife.bind(this);
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), QMUIStatusBarHelper.getStatusbarHeight(this),
                findViewById(R.id.amount_activity));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Must be created before initListeners, which registers the balance listener on it.
        controller = new UserAmountController(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume shows an updated balance after returning from the recharge
        // center.
        controller.refreshBalance();
        // isAdded guards against calling into the fragment before it is attached.
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshHistories();
        }
    }

    private void initViews() {
        toolbar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back).setOnClickListener(this);
        toolbar.setTitle(getString(R.string.nav4_activity_amount_title));
        rightButton = toolbar.addRightTextButton(R.string.helper,R.id.right_text_button);
        rightButton.setTextColor(UIUtils.getColor(R.color.black));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp));

        fragment = new UserAmountFragment();
        FragmentUtils.addFragment(this, fragment);
    }

    private void initListeners() {
        rechargeRB.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // This callback is what ends the pull-to-refresh animation, so the indicator stops only
        // when a balance arrives.
        controller.setRefreshBalanceListener(new UserAmountController.RefreshBalanceListener() {
            @Override
            public void refreshCoinCount(int rawCoin, int totalCoin) {
                // Only rawCoin is shown on this screen; totalCoin is not used.
                amountCountTV.setText(String.valueOf(rawCoin));
                refreshLayout.finishRefresh(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids match those given to the toolbar buttons in initViews and to the bound pay view.
        switch (v.getId()) {
            case R.id.nav_left_back:
                finish();
                break;
            case R.id.pay_rb:
                RechargeCenterActivity.launch(this);
                break;
            case R.id.right_text_button:
                // The help page URL is the configured H5 host plus a fixed page path.
                LaunchHybrid.of(HostConfigs.h5Url + "page/agreement/voucher_center_help_document.html").launch(this);
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Performs the same steps as onResume; the refresh indicator stops in the balance
        // listener, not here.
        controller.refreshBalance();
        if (fragment != null && fragment.isAdded()) {
            fragment.refreshHistories();
        }
    }
}
