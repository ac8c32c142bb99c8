package com.fenvidor.comic.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.fenvidor.comic.pay.RechargeManager;
import com.fenvidor.comic.ui.GestureBaseActivity;

/**
 * Base of the screens that recharge: while one is open RechargeManager reports the payment
 * service's answer (onRechargeResult) and the server's final outcome (onRechargePayCallback) to it.
 */
public abstract class HandleRechargeActivity extends GestureBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches only after the base activity is created. The detach in onDestroy is its pair,
        // so every screen that attaches also detaches.
        RechargeManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy, while the screen is still intact, so it stops being a
        // target before it is torn down.
        RechargeManager.getInstance().detach(this);
        super.onDestroy();
    }

    @Override
    protected boolean shouldHandleGesture(MotionEvent event) {
        // Gesture handling defers to interceptTouch, which a screen overrides to allow swipe-back.
        return interceptTouch(event);
    }

    /**
     * Whether the swipe-back gesture is watched for this touch; off unless a screen allows it.
     */
    protected boolean interceptTouch(MotionEvent event) {
        return false;
    }

    /** The payment service answered for the order. */
    public abstract void onRechargeResult(String orderId, RechargeManager.RechargeResult result);

    /** The server's final word on the order polled after a payment. */
    public abstract void onRechargePayCallback(RechargeManager.RechargeResult result, long recharge, long present, long amount);

    /** Whether the screen can still show results. */
    public abstract boolean isActive();
}
