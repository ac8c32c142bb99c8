// Stand-in for the outside payment service (the billing app/SDK of a recharge); see the class comment.
package com.fenvidor.comic.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for the outside payment service (the third-party billing app/SDK that would take the
 * money for a recharge order). That service can't be had here, so this stand-in never takes money:
 * every payment it is handed answers UNPAID, a short moment later, as a real payment page would
 * when the user leaves it without paying.
 *
 * Only a test's own call to {@link #answerPaidForTests(boolean)} makes it answer PAID; nothing in
 * the app calls it and no key, setting or server answer switches it on.
 */
public final class PaymentService {

    public enum Answer {
        PAID,
        UNPAID
    }

    public interface PaymentCallback {
        void onAnswer(String orderId, Answer answer);
    }

    private static volatile boolean answerPaid;

    private PaymentService() {
    }

    /**
     * Test hook: what the stand-in answers to the payments handed to it from now on.
     */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Hands a payment for the order to the service; the answer comes on the main thread.
     */
    public static void pay(Activity activity, final String orderId, String payInfo, final PaymentCallback callback) {
        final Answer answer = answerPaid ? Answer.PAID : Answer.UNPAID;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAnswer(orderId, answer);
                }
            }
        }, 300);
    }
}
