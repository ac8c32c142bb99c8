package com.fenvidor.comic.pay.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvidor.comic.R;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;

/**
 * The dialogs of the recharge center: the payment did not go through (with a retry), the order
 * failed on the server, and the recharge succeeded.
 */
public class RechargeDialogManager {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private RechargeDialogManager() {
    }

    /**
     * A null or finishing activity gets no dialog, because showing one on a finishing activity's
     * window can fail. Every dialog here checks this first.
     */
    private static boolean cannotShow(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    /** The payment service answered that the order was not paid; "retry" pays the product again. */
    public static void showPayResultDialog(Activity activity, final RechargeCenterActivity.PayResultOnClickListener listener) {
        if (cannotShow(activity)) {
            return;
        }
        // Cancel only closes the dialog. Retry goes through listener.onClick2, and with a null
        // listener retry just closes the dialog too.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.recharge_pay_failed_title)
                .setMessage(R.string.recharge_pay_failed_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.recharge_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick2();
                        }
                    }
                })
                .show();
    }

    /** The server reports the order failed or was closed. */
    public static void showOrderStatusDialog(Activity activity, final RechargeCenterActivity.RechargeOrderStatusViewOnClickListener listener) {
        if (cannotShow(activity)) {
            return;
        }
        // The one button confirms and then runs onClick3 if a listener was given. Closing the
        // dialog with back skips the listener.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.recharge_order_failed_title)
                .setMessage(R.string.recharge_order_failed_message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick3();
                        }
                    }
                })
                .show();
    }

    /** The recharge went through; message tells the recharged and gift amounts. */
    public static void showRechargeSuccessDialog(Activity activity, String message) {
        if (cannotShow(activity)) {
            return;
        }
        // The message is shown as given; the caller puts the recharged and gift amounts into it.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.recharge_success_title)
                .setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }
}
