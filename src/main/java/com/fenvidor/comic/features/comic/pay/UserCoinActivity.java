/*
 * Shows the user's total coin count from UserAmountController above a CoinViewPagerFragment, whose
 * tab widths are recalculated on every resume and pull-to-refresh. The activity itself is the
 * balance listener. The toolbar and bound buttons lead to a help page, the task center, or an
 * other-purchase page whose URL is supplied through setOthersBuyUrl.
 */
package com.fenvidor.comic.features.comic.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.HostConfigs;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.task.TaskCenterActivity;
import com.fenvidor.comic.launch.LaunchHybrid;
import com.fenvidor.comic.pay.UserAmountController;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.FragmentUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.VisitTaskCenterModel;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class UserCoinActivity extends BaseActivity implements View.OnClickListener,
        UserAmountController.RefreshBalanceListener, OnRefreshListener {

    @BindView(R.id.toolbar)
    QMUITopBar toolbar;
    @BindView(R.id.amount_count_tv)
    TextView tvCoinCount;
    @BindView(R.id.earn_task_rb)
    TextView tvDoTask;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.others_buy_rb)
    TextView tvOtherBuy;

    private CoinViewPagerFragment fragment;
    private Button rightButton;
    private UserAmountController controller;
    private String othersBuyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent before the layout is set, and views are bound before
        // any of them are used.
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_user_coin);
        ButterKnife.bind(this);
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), QMUIStatusBarHelper.getStatusbarHeight(this),
                findViewById(R.id.coin_activity));
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initViews();
        initListeners();
    }

    private void initViews() {
        toolbar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back).setOnClickListener(this);
        toolbar.setTitle(getString(R.string.pay_coin_detail));
        rightButton = toolbar.addRightTextButton(R.string.helper, R.id.right_text_button);
        rightButton.setTextColor(UIUtils.getColor(R.color.black));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp));

        // Here the controller is created inside initViews, and the activity registers itself, so
        // balances arrive in refreshCoinCount.
        controller = new UserAmountController(this);
        controller.setRefreshBalanceListener(this);
        fragment = new CoinViewPagerFragment();
        FragmentUtils.addFragment(this, fragment);
    }

    private void initListeners() {
        rightButton.setOnClickListener(this);
        tvDoTask.setOnClickListener(this);
        tvOtherBuy.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the count current after returning from the task center
        // or a purchase page.
        controller.refreshBalance();
        // isAdded guards against calling into the fragment before it is attached.
        if (fragment != null && fragment.isAdded()) {
            fragment.calculateTabTotalWidth();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_back:
                finish();
                break;
            case R.id.earn_task_rb:
                // The visit is tracked with trigger page "MyHomePage" before the task center
                // opens.
                VisitTaskCenterModel.create().triggerPage("MyHomePage").track();
                startActivity(TaskCenterActivity.newIntent(this));
                break;

            case R.id.others_buy_rb:
                // Clicks do nothing until setOthersBuyUrl has supplied a non-empty URL.
                if(!TextUtils.isEmpty(othersBuyUrl)){
                    LaunchHybrid.of(othersBuyUrl).launch(this);
                }
                break;
            case R.id.right_text_button:
                // Opens the same help page as UserAmountActivity: the configured H5 host plus a
                // fixed path.
                LaunchHybrid.of(HostConfigs.h5Url + "page/agreement/voucher_center_help_document.html").launch(this);
                break;
        }
    }

    @Override
    public void refreshCoinCount(int rawCoin, int totalCoin) {
        // Shows totalCoin, whereas UserAmountActivity shows rawCoin, then ends the pull-to-refresh
        // animation.
        tvCoinCount.setText(String.valueOf(totalCoin));
        refreshLayout.finishRefresh(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator stops only when refreshCoinCount receives a balance.
        controller.refreshBalance();
        if (fragment != null && fragment.isAdded()) {
            fragment.calculateTabTotalWidth();
        }
    }

    /**
     * The only setter for othersBuyUrl; until it is called with a non-empty value, the
     * other-purchase button does nothing.
     */
    public void setOthersBuyUrl(String othersBuyUrl) {
        this.othersBuyUrl = othersBuyUrl;
    }
}
