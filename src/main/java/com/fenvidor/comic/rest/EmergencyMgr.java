package com.fenvidor.comic.rest;

import android.content.Context;
import android.text.TextUtils;

import com.fenvidor.comic.util.UIUtils;

/**
 * Emergency answers: while the servers are in an emergency (maintenance, payment suspended) they
 * answer with {@link #CODE_EMERGENCY} and a notice. The recharge screen hands such answers to
 * {@link #emergencyHandler}, which shows the notice instead of the ordinary error.
 */
public class EmergencyMgr {

    public static final int CODE_EMERGENCY = 503;

    public interface EmergencyHandler {
        /**
         * Returns true when the answer was an emergency and has been shown.
         */
        boolean handle(Context context, int code, String message);
    }

    public static final EmergencyHandler emergencyHandler = new EmergencyHandler() {
        @Override
        public boolean handle(Context context, int code, String message) {
            // Any other code returns false, leaving the caller to its ordinary error handling.
            if (code != CODE_EMERGENCY) {
                return false;
            }
            // A 503 counts as handled even when nothing can be shown. With no context or an empty
            // message it returns true silently.
            if (context != null && !TextUtils.isEmpty(message)) {
                UIUtils.showToast(context, message);
            }
            return true;
        }
    };
}
