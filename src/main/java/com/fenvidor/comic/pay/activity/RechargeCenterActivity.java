/*
 * Runs the recharge center screen: it loads the wallet balance and the product list, starts a pay
 * order for a chosen product and then polls the order until it settles. onCreate binds views, adds
 * the products fragment, creates the handler and fires the balance and product requests. A
 * successful payment from RechargeManager goes through scheduleOrderCheck, then handleMessage,
 * fetchOrderStatus and handleOrderStatus. The final result is passed back through
 * RechargeManager.dispatchPayResult, while onRechargePayCallback updates the balance and shows
 * dialogs. The fields walletStatus and selectedProduct are shared state: the first gates
 * payProduct, and the second feeds the retry dialog and the recharge tracking.
 */
package com.fenvidor.comic.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.SrcPageLevelTracker;
import com.fenvidor.comic.pay.RechargeManager;
import com.fenvidor.comic.pay.fragment.ReChargeProductsFragment;
import com.fenvidor.comic.pay.widget.RechargeDialogManager;
import com.fenvidor.comic.pay.widget.RechargeLoadingView;
import com.fenvidor.comic.rest.EmergencyMgr;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.api.AccountBalanceResponse;
import com.fenvidor.comic.rest.api.CreatePayOrderResponse;
import com.fenvidor.comic.rest.api.QueryPayOrderResponse;
import com.fenvidor.comic.rest.api.RechargeCenterResponse;
import com.fenvidor.comic.rest.model.PayType;
import com.fenvidor.comic.rest.model.Products;
import com.fenvidor.comic.rest.model.RechargeGood;
import com.fenvidor.comic.util.HtmlUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.downloader.util.Utility;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.RechargeResultModel;
import com.fenvidor.library.tracker.entity.VisitPageModel;
import com.fenvidor.library.ui.util.NoLeakHandler;
import com.fenvidor.library.ui.util.NoLeakHandlerInterface;
import com.fenvidor.library.ui.view.KKCircleProgressView;
import com.fenvidor.library.util.log.Log;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RechargeCenterActivity extends HandleRechargeActivity implements View.OnClickListener, KKAccountManager.KKAccountChangeListener, NoLeakHandlerInterface {

    /**
     * A null context is ignored. Otherwise the caller's simple class name goes to RechargeManager
     * along with the context.
     */
    public static void launch(Context context) {
        if (context != null) {
            RechargeManager.getInstance().startRechargeCenter(context, context.getClass().getSimpleName());
        }
    }

    @BindView(R.id.recharge_center_loading_progress)
    KKCircleProgressView mKKCircleProgressView;
    @BindView(R.id.recharge_center_activity)
    RelativeLayout mRechargeContent;
    @BindView(R.id.topbar)
    QMUITopBar mTopBar;
    @BindView(R.id.recharge_center_kb_balance_count)
    TextView mXMBBalanceView;

    private NoLeakHandler handler;
    private RechargeLoadingView loadingView;

    //充值金额
    private ReChargeProductsFragment productsFragment;
    /**
     * Set from the balance response. It stays 0 until that response arrives, so payProduct is not
     * blocked before then. 1 shows the frozen-wallet toast, and any value other than 0 or 1 makes
     * payProduct do nothing.
     */
    private int walletStatus;
    /**
     * Read lazily from the launching intent by getTriggerPage and cached after the first non-empty
     * read.
     */
    private String enterFrom;
    /**
     * The product of the latest pay attempt. The retry dialog pays for it again, and
     * trackRechargeResult reports its price and amount.
     */
    private Products selectedProduct = null;

    /**
     * Callback for the pay-result dialog; here its single method re-pays selectedProduct.
     */
    public interface PayResultOnClickListener {
        void onClick2();
    }

    /**
     * Callback for the order-status dialog shown when a payment is reported as FAILED.
     */
    public interface RechargeOrderStatusViewOnClickListener {
        void onClick3();
    }

    public interface PayTypeOnClickListener {
        void onPayTypeClick(PayType mCheckedPayType, RechargeGood mCheckedGood);
    }

    /**
     * Views are bound before initViews, and the handler is created before initData. A payment
     * result that needs polling relies on that handler being present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtils.translucentStatusBar(this);
        setContentView(R.layout.activity_rechargecenter);
        ButterKnife.bind(this);
        UIUtils.adjustStatusBarHolder(findViewById(R.id.status_bar_holder), SysUtils.getStatusBarHeight(this), findViewById(R.id.recharge_center_activity));
        initViews();
        initHandler();
        initData();
        // Registered here and removed in onDestroy, so an account removal can close the screen
        // while it is alive.
        KKAccountManager.getInstance().addAccountChangeListener(this);
    }

    private void initHandler() {
        handler = new NoLeakHandler(this);
    }

    private void initViews() {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar.setTitle(R.string.recharge_center);
        mTopBar.addLeftImageButton(R.drawable.ic_common_nav_back_black, R.id.nav_left_back).setOnClickListener(this);

        mKKCircleProgressView.setProgressColorRes(R.color.colorPrimary);
        loadingView = new RechargeLoadingView(this);

        // The products fragment is added before initData, so showProducts has a target when the
        // recharge center response arrives. A recreated activity keeps the restored one.
        productsFragment = (ReChargeProductsFragment) getSupportFragmentManager().findFragmentById(R.id.content_pay);
        if (productsFragment == null) {
            productsFragment = ReChargeProductsFragment.newInstance(0);
            getSupportFragmentManager().beginTransaction().add(R.id.content_pay, productsFragment).commit();
        }
    }

    /**
     * The balance and product requests are sent independently. Either can finish first, and each
     * handles its own errors.
     */
    private void initData() {
        fetchAccountBalance();
        fetchRechargeCenter();
        trackVisitPage();
    }

    private void trackVisitPage() {
        String triggerPage = getTriggerPage();
        if (!TextUtils.isEmpty(triggerPage)) {
            VisitPageModel.build(EventType.VisitRechargePage)
                    .setTriggerPage(triggerPage).track();
        }
    }

    /**
     * Tracks nothing unless a product was chosen and a trigger page is known. Price is converted
     * to cents by truncation: a price of 6.0 gives 600, and 6.999 gives 699.
     */
    private void trackRechargeResult() {
        if (null != selectedProduct) {
            String triggerPage = getTriggerPage();
            if (!TextUtils.isEmpty(triggerPage)) {
                SrcPageLevelTracker.fillSrcPageLevels(RechargeResultModel.build()
                        .setTriggerPage(triggerPage)
                        .setPaymentsAccount((int) (selectedProduct.getPrice() * 100))
                        .setKKAccount((int) selectedProduct.getAmount())
                        .setChargePlatform("wechat"));
            }
        }
    }

    /**
     * Returns an empty string only when there is no intent. Otherwise the result is "ComicPage"
     * when the entry source equals ComicDetailActivity's simple name, and "MyHomePage" in every
     * other case, including a missing extra.
     */
    private String getTriggerPage() {
        if (getIntent() == null) {
            return "";
        }
        if (TextUtils.isEmpty(enterFrom)) {
            enterFrom = getIntent().getStringExtra("key_intent_enter_from");
        }
        return TextUtils.equals(enterFrom, ComicDetailActivity.class.getSimpleName()) ? "ComicPage" : "MyHomePage";
    }

    /**
     * Response errors are handed to RetrofitErrorUtil, which decides whether to show them. A null
     * body leaves both the balance text and walletStatus unchanged.
     */
    private void fetchAccountBalance() {
        PayRestClient.getInstance().loadUserBalance(new Callback<AccountBalanceResponse>() {
            @Override
            public void onResponse(Call<AccountBalanceResponse> call, Response<AccountBalanceResponse> response) {
                if (Utility.isFinishing(RechargeCenterActivity.this)) {
                    return;
                }
                if (response == null || RetrofitErrorUtil.handleResponseError(RechargeCenterActivity.this, response)) {
                    return;
                }
                final AccountBalanceResponse r = response.body();
                if (r != null) {
                    updateBalance(r.getAmount());
                    walletStatus = r.getStatus();
                }
            }

            @Override
            public void onFailure(Call<AccountBalanceResponse> call, Throwable t) {
                if (Utility.isFinishing(RechargeCenterActivity.this)) {
                    return;
                }
                RetrofitErrorUtil.showNetworkError(RechargeCenterActivity.this);
            }
        });
    }

    /**
     * The spinner is shown before the request and hidden in both outcomes. Every callback first
     * checks whether the activity is finishing, so a late response never touches the views.
     */
    private void fetchRechargeCenter() {
        showProgress();
        PayRestClient.getInstance().loadRechargeCenter(new Callback<RechargeCenterResponse>() {
            @Override
            public void onResponse(Call<RechargeCenterResponse> call, Response<RechargeCenterResponse> response) {
                if (Utility.isFinishing(RechargeCenterActivity.this)) {
                    return;
                }
                hideProgress();
                // Emergency handling comes after hideProgress, so the spinner is removed even when
                // the response is rejected.
                if (response == null || response.body() == null || RetrofitErrorUtil.checkEmergencyResponseError(RechargeCenterActivity.this, response, EmergencyMgr.emergencyHandler)) {
                    return;
                }
                final RechargeCenterResponse r = response.body();
                showRechargeCenter(r);

            }

            @Override
            public void onFailure(Call<RechargeCenterResponse> call, Throwable t) {
                if (Utility.isFinishing(RechargeCenterActivity.this)) {
                    return;
                }
                hideProgress();
                RetrofitErrorUtil.showNetworkError(RechargeCenterActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.nav_left_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Re-checked on every resume, so returning to the screen after logging out elsewhere closes
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            finish();
            return;
        }
    }

    /**
     * loadingView is cleared after super, so any late showLoading or hideLoading call skips the
     * overlay instead of using it.
     */
    @Override
    public void onDestroy() {
        KKAccountManager.getInstance().removeAccountChangeListener(this);
        super.onDestroy();
        loadingView = null;
    }

    /**
     * Returns true for every event to the parent activity's touch hook.
     */
    @Override
    protected boolean interceptTouch(MotionEvent event) {
        return true;
    }

    @Override
    public void onRechargeResult(String orderId, RechargeManager.RechargeResult result) {
        handleRechargeResult(orderId, result, 0, "");
    }

    /**
     * A success starts polling with times 1. Any other result offers a retry of selectedProduct;
     * if it is null, payProduct returns without a request. payType is accepted but not read here.
     */
    private void handleRechargeResult(String orderId, RechargeManager.RechargeResult result, int type, String payType) {
        if (RechargeManager.RechargeResult.SUCCESS.equals(result)) {
            scheduleOrderCheck(orderId, 1, type);
        } else {
            RechargeDialogManager.showPayResultDialog(this, new PayResultOnClickListener() {
                @Override
                public void onClick2() {
                    payProduct(selectedProduct);
                }
            });
        }
    }

    /**
     * Only SUCCESS and FAILED are acted on here; other results, such as WAIT_USER_PAY after
     * polling gives up, leave the screen as it is.
     */
    @Override
    public void onRechargePayCallback(RechargeManager.RechargeResult result, long recharge, long present, long amount) {
        if (Utility.isFinishing(RechargeCenterActivity.this)) {
            return;
        }
        if (RechargeManager.RechargeResult.SUCCESS.equals(result)) {
            Log.info(getClass().getSimpleName(), "onRechargePayCallback SUCCESS.");
            // The amount comes from the order query. When that query had no account data the
            // amount is -1, and updateBalance skips it.
            updateBalance(amount);
            RechargeDialogManager.showRechargeSuccessDialog(this, UIUtils.formatString(R.string.recharge_show, recharge, present));
            TaskController taskController = TaskController.create(this);
            taskController.acceptTask(106L);
            taskController.acceptTask(203L);
            trackRechargeResult();
        } else if (RechargeManager.RechargeResult.FAILED.equals(result)) {
            // The dialog's callback does nothing, so dismissing it simply leaves the user on the
            // screen.
            RechargeDialogManager.showOrderStatusDialog(this, new RechargeOrderStatusViewOnClickListener() {
                @Override
                public void onClick3() {

                }
            });
        }
    }

    /**
     * Requires walletStatus 0 and a non-null product. selectedProduct is stored before the order
     * request, so a retry after a failure pays for the same product.
     */
    public void payProduct(Products selectProduct) {
        if (walletStatus == 1) {
            showWalletFrozenToast();
            return;
        }
        if (walletStatus == 0) {
            if (selectProduct == null) {
                return;
            }
            selectedProduct = selectProduct;
            // The created order is passed straight to startPay with type 1. A null body is
            // forwarded as is, once the response has passed the error check.
            RechargeManager.getInstance().createPayOrder(0, selectProduct.getProductId(), new Callback<CreatePayOrderResponse>() {
                @Override
                public void onResponse(Call<CreatePayOrderResponse> call, Response<CreatePayOrderResponse> response) {
                    if (Utility.isFinishing(RechargeCenterActivity.this)) {
                        return;
                    }

                    if (response == null) {
                        return;
                    }
                    if (RetrofitErrorUtil.handleResponseError(RechargeCenterActivity.this, response)) {
                        return;
                    }
                    RechargeManager.getInstance().startPay(RechargeCenterActivity.this, response.body(), /*type*/1);
                }

                @Override
                public void onFailure(Call<CreatePayOrderResponse> call, Throwable t) {
                    if (Utility.isFinishing(RechargeCenterActivity.this)) {
                        return;
                    }
                    RetrofitErrorUtil.showNetworkError(RechargeCenterActivity.this);
                }
            });
        }
    }

    /**
     * The fragment is always set by initViews before the products request is sent, so it is
     * present here.
     */
    private void showRechargeCenter(RechargeCenterResponse r) {
        if (r != null) {
            productsFragment.showProducts(r);
        }
    }

    /**
     * Negative values are ignored, which is how the -1 placeholder from fetchOrderStatus leaves
     * the text unchanged. For a balance of 120, the formatted string gets "120" highlighted in
     * FF6060.
     */
    private void updateBalance(long kkBalance) {
        if (kkBalance >= 0) {
            mXMBBalanceView.setText(HtmlUtils.toHighlightedHtml("FF6060",
                    UIUtils.formatString(R.string.recharge_xmbi, kkBalance), String.valueOf(kkBalance), true));
        }
    }

    /**
     * Guards against finishing, unbound views and a cleared loadingView, so it can be called from
     * late network callbacks. hideLoading uses the same guards.
     */
    private void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (mRechargeContent == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.showIn(mRechargeContent);
        }
    }

    private void hideLoading() {
        if (isFinishing()) {
            return;
        }
        if (mRechargeContent == null) {
            return;
        }
        if (loadingView != null) {
            loadingView.hideFrom(mRechargeContent);
        }
    }

    private void showWalletFrozenToast() {
        UIUtils.showToast(this, R.string.recharge_wallet_frozen_toast);
    }

    /**
     * Returns true until the activity starts finishing.
     */
    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    /**
     * Polls only orders that RechargeManager still knows. The first query runs after a delay as
     * message 1, which fetches the status directly without checking the attempt limit.
     */
    private void scheduleOrderCheck(final String orderId, int times, int type) {
        if (!TextUtils.isEmpty(orderId) && RechargeManager.getInstance().hasOrder(orderId)) {
            showLoading();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = orderId;
            msg.arg1 = times;
            msg.arg2 = type;
            if (handler != null) {
                // The delay is 1000 ms, parsed from a string.
                handler.sendMessageDelayed(msg, Long.valueOf("1000").longValue());
            }
            return;
        }
        // An empty or unknown order id is only logged; no loading overlay or dialog appears.
        Log.info(getClass().getSimpleName(), "ERROR!!! can not get the kk_order_id status: " + orderId);

    }

    /**
     * Message 0 carries a retry after a pending status and enforces the limit. Trace: the first
     * query uses times 1, pending gives times 2 and then 3, and a pending result there sends times
     * 4. That exceeds 3, so after three queries WAIT_USER_PAY is dispatched.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int times = msg.arg1;
                int type = msg.arg2;
                String orderId = String.valueOf(msg.obj);
                // On giving up, the loading overlay is hidden so the screen does not stay blocked.
                if (times > 3) {
                    Log.e(getClass().getSimpleName(), "Exception: kk_order_staus sync error!!!");
                    RechargeManager.getInstance().dispatchPayResult(RechargeManager.RechargeResult.WAIT_USER_PAY, 0, 0, 0);
                    hideLoading();
                    return;
                }
                fetchOrderStatus(orderId, times, type);
                break;
            case 1:
                if (msg.obj != null) {
                    fetchOrderStatus(String.valueOf(msg.obj), msg.arg1, msg.arg2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a status to an action. -1 means still pending and re-queues the order; 1 is success; 2
     * and 3018 both dispatch FAILED with zero amounts. Any other code just hides the overlay.
     */
    private void handleOrderStatus(int orderStatus, String orderId, long recharge, long present, long amount, int times, int type) {
        switch (orderStatus) {
            // The retry is sent without delay and with times increased by one, so the limit check
            // in handleMessage counts this attempt.
            case -1:
                Log.e(getClass().getSimpleName(), "Warning: kk_order_status is wait_user_pay, send request again!!! ");
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = times + 1;
                msg.arg2 = type;
                msg.obj = orderId;
                this.handler.sendMessage(msg);
                return;
            case 1:
                Log.info(getClass().getSimpleName(), "status status success.");
                hideLoading();
                RechargeManager.getInstance().dispatchPayResult(RechargeManager.RechargeResult.SUCCESS, recharge, present, amount);
                return;
            case 2:
                Log.info(getClass().getSimpleName(), "status status 3018 or closed.");
                hideLoading();
                RechargeManager.getInstance().dispatchPayResult(RechargeManager.RechargeResult.FAILED, 0, 0, 0);
                return;
            case 3018:
                Log.info(getClass().getSimpleName(), "status status 3018 or closed.");
                hideLoading();
                RechargeManager.getInstance().dispatchPayResult(RechargeManager.RechargeResult.FAILED, 0, 0, 0);
                return;
            // Unknown statuses end polling silently, with no dialog and no result dispatched.
            default:
                hideLoading();
                return;
        }
    }

    /**
     * Turns a query response into a status for handleOrderStatus. The queried orderId is reused
     * for pending and 3018 results, while final results use the order id from the response.
     */
    private void fetchOrderStatus(final String orderId, final int times, final int type) {
        Log.info(getClass().getSimpleName(), "  getRechargeOrderResponse  ");
        RechargeManager.getInstance().queryPayOrder(orderId, new Callback<QueryPayOrderResponse>() {
            @Override
            public void onResponse(Call<QueryPayOrderResponse> call, Response<QueryPayOrderResponse> response) {
                if (Utility.isFinishing(RechargeCenterActivity.this)) {
                    return;
                }
                if (response == null) {
                    hideLoading();
                    return;
                }

                QueryPayOrderResponse r = response.body();

                if (r == null) {
                    hideLoading();
                    return;
                }

                // An internal code of 3018 is checked before the order itself and always counts as
                // a failure.
                if (r.getInternalCode() == 3018) {
                    handleOrderStatus(3018, orderId, 0, 0, 0, times, type);
                    return;
                }

                // Only statuses 1 and 2 are final. The recharge amount and activity amount become
                // the recharge and present values shown in the success dialog.
                if (r.getOrder() != null && (r.getOrder().getOrderStatus() == 2 || r.getOrder().getOrderStatus() == 1)) {
                    // If a final order has no account data, the result is still dispatched with a
                    // negative balance, which updateBalance ignores.
                    if (r.getAccount() == null) {
                        handleOrderStatus(r.getOrder().getOrderStatus(), String.valueOf(r.getOrder().getOrderId()), r.getOrder().getRechargeAmount(), r.getOrder().getActivityAmount(), -1, times, type);
                        return;
                    }
                    handleOrderStatus(r.getOrder().getOrderStatus(), String.valueOf(r.getOrder().getOrderId()), r.getOrder().getRechargeAmount(), r.getOrder().getActivityAmount(), r.getAccount().getAmount(), times, type);
                } else {
                    // A missing order or any other status is treated as pending and retried under
                    // the attempt limit.
                    handleOrderStatus(-1, orderId, 0, 0, 0, times, type);
                }
            }

            @Override
            public void onFailure(Call<QueryPayOrderResponse> call, Throwable t) {
                if (Utility.isFinishing(RechargeCenterActivity.this)) {
                    return;
                }
                // A timeout, detected by its text, is retried like a pending order. Any other
                // failure ends polling with a network error.
                if (!TextUtils.isEmpty(t.toString()) && t.toString().contains("SocketTimeoutException")) {
                    handleOrderStatus(-1, orderId, 0, 0, 0, times, type);
                } else {
                    hideLoading();
                    RetrofitErrorUtil.showNetworkError(RechargeCenterActivity.this);
                }
            }
        });
    }

    /**
     * Posted to the view so it runs on its message queue, and it skips show when the spinner is
     * already visible.
     */
    public void showProgress() {
        if (Utility.isFinishing(this)) {
            return;
        }
        mKKCircleProgressView.post(new Runnable() {
            @Override
            public void run() {
                if (!Utility.isFinishing(RechargeCenterActivity.this)) {
                    if (!mKKCircleProgressView.isShowing()) {
                        mKKCircleProgressView.show();
                    }
                }
            }
        });
    }

    /**
     * Hides the spinner after 1000 ms. It stays up for at least that long after a fast response,
     * and the check runs again when the delay ends.
     */
    public void hideProgress() {
        if (Utility.isFinishing(this)) {
            return;
        }
        mKKCircleProgressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utility.isFinishing(RechargeCenterActivity.this)) {
                    mKKCircleProgressView.hide();
                }
            }
        }, 1000);
    }

    /**
     * Only a removed account closes the screen; other account actions are ignored.
     */
    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        switch (action) {
            case REMOVE:
                if (!Utility.isFinishing(this)) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
