package com.fenvidor.comic.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.util.UIUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

/**
 * Sends the SMS code for registration and password reset and runs the 60 second wait before the
 * next code may be asked for. The wait is kept here, not in the pages, so it survives switching
 * between the register and set-password pages; every listening page shows it on its code button.
 */
public class VerifyCodeManager {

    /**
     * Implemented by each page that shows the code button; the button of a finishing page is left
     * alone.
     */
    public interface VerifyCodeListener {

        TextView getVerifyCodeView();

        boolean isActivityFinishing();
    }

    /** code_type sent with passport/phone/send_code */
    public static final int CODE_TYPE_REGISTER = 1;
    public static final int CODE_TYPE_RESET_PASSWORD = 2;

    private static final int COUNT_DOWN_SECONDS = 60;

    private static final VerifyCodeManager INSTANCE = new VerifyCodeManager();

    public static VerifyCodeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Copy-on-write, so pages can add or remove themselves while refreshViews iterates.
     */
    private final CopyOnWriteArrayList<VerifyCodeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Main looper, because each tick updates views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds still to wait; 0 means a code may be asked for.
     */
    private int remainSeconds;
    private String lastPhone;

    private final Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            // Reposts itself every second until 0. The last tick still refreshes, which re-enables
            // the buttons.
            if (remainSeconds > 0) {
                handler.postDelayed(this, 1000);
            }
            refreshViews();
        }
    };

    private VerifyCodeManager() {
    }

    public void addListener(VerifyCodeListener listener) {
        // Duplicates are ignored, and a newly added page is shown the current state at once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        refreshViews();
    }

    public void removeListener(VerifyCodeListener listener) {
        listeners.remove(listener);
    }

    public boolean isCountingDown() {
        return remainSeconds > 0;
    }

    /**
     * Asks the server to send a code to the phone. While the wait for the same phone runs nothing
     * is sent again; a different phone may be sent to at once.
     */
    public void requestVerifyCode(final TextView view, boolean isRegister, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Same phone during the wait: only refresh, so a page that just opened shows the seconds
        // left.
        if (isCountingDown() && TextUtils.equals(phone, lastPhone)) {
            refreshViews();
            return;
        }
        lastPhone = phone;
        // The wait starts before the request, so a second tap for the same phone sends nothing
        // while it runs.
        startCountDown();
        int codeType = isRegister ? CODE_TYPE_REGISTER : CODE_TYPE_RESET_PASSWORD;
        APIRestClient.getInstance().sendCode(phone, codeType, new SimpleCallback<EmptyDataResponse>(view != null ? view.getContext() : null) {
            @Override
            protected void onSuccess(EmptyDataResponse data) {
                UIUtils.showToast(R.string.verify_code_sent, 0);
            }

            @Override
            protected void onRawResponse(Response<EmptyDataResponse> response, EmptyDataResponse data) {
                // Refused by the server: nothing was sent, so the user may ask again at once.
                stopCountDown();
            }

            @Override
            protected void onFinish() {
                stopCountDown();
            }
        });
    }

    private void startCountDown() {
        // Removes any pending tick first, so a restart never runs two countdowns at once.
        handler.removeCallbacks(countDownRunnable);
        remainSeconds = COUNT_DOWN_SECONDS;
        refreshViews();
        handler.postDelayed(countDownRunnable, 1000);
    }

    private void stopCountDown() {
        handler.removeCallbacks(countDownRunnable);
        remainSeconds = 0;
        refreshViews();
    }

    private void refreshViews() {
        for (VerifyCodeListener listener : listeners) {
            // Finishing pages are skipped, not removed; each page removes itself.
            if (listener.isActivityFinishing()) {
                continue;
            }
            TextView view = listener.getVerifyCodeView();
            if (view == null) {
                continue;
            }
            if (remainSeconds > 0) {
                view.setEnabled(false);
                view.setText(UIUtils.formatString(R.string.verify_code_count_down, remainSeconds));
            } else {
                view.setEnabled(true);
                view.setText(R.string.get_verify_code);
            }
        }
    }
}
