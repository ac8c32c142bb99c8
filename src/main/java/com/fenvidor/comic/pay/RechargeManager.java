package com.fenvidor.comic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.pay.activity.HandleRechargeActivity;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.api.CreatePayOrderResponse;
import com.fenvidor.comic.rest.api.QueryPayOrderResponse;
import com.fenvidor.comic.storage.PreferencesStorageUtils;
import com.fenvidor.comic.util.UIUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Callback;

/**
 * Recharging diamonds: opens the recharge center, creates orders on the server, hands each order
 * to the payment service and passes the outcome on. The payment service only says whether the
 * user went through with the payment; whether the order is paid is decided by the server, which
 * the recharge center polls (queryPayOrder) before it calls dispatchPayResult.
 */
public class RechargeManager {

    public enum RechargeResult {
        SUCCESS,
        FAILED,
        WAIT_USER_PAY
    }

    /**
     * Screens that show balances or prices listen here to learn about recharges.
     */
    public interface RechargePayChangeListener {

        /** The payment service answered for the order (not yet confirmed by the server). */
        void onRechargeResult(String orderId, RechargeResult result);

        /** The server's final word on a recharge: recharged and gift amounts, and the new balance. */
        void onRechargeChanged(RechargeResult result, long recharge, long present, long amount);
    }

    private static final RechargeManager INSTANCE = new RechargeManager();

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Iterating works on a snapshot, so a listener may remove itself during its callback.
     */
    private final CopyOnWriteArrayList<RechargePayChangeListener> listeners = new CopyOnWriteArrayList<>();
    /** Orders handed to the payment service whose outcome is not final yet. */
    private final Set<String> orders = new HashSet<>();
    private HandleRechargeActivity rechargeActivity;
    private int payType;

    private RechargeManager() {
    }

    public void addListener(RechargePayChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RechargePayChangeListener listener) {
        listeners.remove(listener);
    }

    /** Called by HandleRechargeActivity when it is created and destroyed. */
    public void attach(HandleRechargeActivity activity) {
        // A newer screen replaces the older one. A later detach from the older one then leaves the
        // newer in place.
        rechargeActivity = activity;
    }

    public void detach(HandleRechargeActivity activity) {
        if (rechargeActivity == activity) {
            rechargeActivity = null;
        }
    }

    /**
     * Opens the recharge center. enterFrom is the simple class name of the calling page; the
     * center reports "ComicPage" for the reader and "MyHomePage" for anything else.
     */
    public void startRechargeCenter(Context context, String enterFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RechargeCenterActivity.class);
        intent.putExtra("key_intent_enter_from", enterFrom);
        // A context that is not an activity has no task to start in, so NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Recharging needs an account: logged out, the login page opens instead (with the trigger page
     * the center would report).
     */
    public void startRecharge(Context context, String enterFrom) {
        if (context == null) {
            return;
        }
        if (!KKAccountManager.getInstance().isLoggedIn()) {
            KKAccountManager.getInstance().startLoginWithPath(context,
                    TextUtils.equals(enterFrom, "ComicDetailActivity") ? "ComicPage" : "MyHomePage");
            return;
        }
        startRechargeCenter(context, enterFrom);
    }

    public void createPayOrder(int payChannel, int productId, Callback<CreatePayOrderResponse> callback) {
        PayRestClient.getInstance().createPayOrder(payChannel, productId, callback);
    }

    public void queryPayOrder(String orderId, Callback<QueryPayOrderResponse> callback) {
        PayRestClient.getInstance().queryPayOrder(orderId, callback);
    }

    public boolean hasOrder(String orderId) {
        // null never counts as an order.
        return orderId != null && orders.contains(orderId);
    }

    /**
     * Hands the created order to the payment service. Its answer goes to the recharge screen
     * (which then polls the order on the server) and to the listeners.
     */
    public void startPay(final HandleRechargeActivity activity, CreatePayOrderResponse order, int type) {
        // A missing activity, order or order id only shows the creation-failed toast.
        if (activity == null || order == null || TextUtils.isEmpty(order.getOrderId())) {
            UIUtils.showToast(R.string.recharge_order_create_failed, 0);
            return;
        }
        // Kept for dispatchPayResult, which records it when a recharge succeeds. A later startPay
        // overwrites it.
        payType = type;
        // Added before paying, so hasOrder is already true while the payment service runs.
        orders.add(order.getOrderId());
        PaymentService.pay(activity, order.getOrderId(), order.getPayInfo(), new PaymentService.PaymentCallback() {
            @Override
            public void onAnswer(String orderId, PaymentService.Answer answer) {
                // Any answer but PAID counts as FAILED, so WAIT_USER_PAY never comes from here.
                RechargeResult result = answer == PaymentService.Answer.PAID ? RechargeResult.SUCCESS : RechargeResult.FAILED;
                if (result != RechargeResult.SUCCESS) {
                    // Nothing to poll: the user did not pay for it.
                    orders.remove(orderId);
                }
                // Only an active screen is told, but the listeners hear about it either way.
                if (activity.isActive()) {
                    activity.onRechargeResult(orderId, result);
                }
                for (RechargePayChangeListener listener : listeners) {
                    listener.onRechargeResult(orderId, result);
                }
            }
        });
    }

    /**
     * The final outcome of the order being polled, with the server's amounts.
     */
    public void dispatchPayResult(RechargeResult result, long recharge, long present, long amount) {
        // Any final outcome clears all pending orders, not just the polled one. WAIT_USER_PAY
        // keeps them.
        if (result != RechargeResult.WAIT_USER_PAY) {
            orders.clear();
        }
        if (result == RechargeResult.SUCCESS) {
            PreferencesStorageUtils.setRechargeSuccessType(payType);
        }
        // attach and detach keep this field set only while a recharge screen exists.
        if (rechargeActivity != null && rechargeActivity.isActive()) {
            rechargeActivity.onRechargePayCallback(result, recharge, present, amount);
        }
        for (RechargePayChangeListener listener : listeners) {
            listener.onRechargeChanged(result, recharge, present, amount);
        }
    }
}
