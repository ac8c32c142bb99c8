package com.fenvidor.comic.pay;

import android.app.Activity;

import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.AccountBalanceResponse;

/**
 * Loads the wallet for the diamond and coin record screens and hands the two balances to the
 * screen: diamonds (the paid currency) and coins (the gift currency).
 */
public class UserAmountController {

    public interface RefreshBalanceListener {
        /**
         * @param rawCoin   diamonds
         * @param totalCoin coins
         */
        void refreshCoinCount(int rawCoin, int totalCoin);
    }

    private final Activity activity;
    private RefreshBalanceListener refreshBalanceListener;

    public UserAmountController(Activity activity) {
        this.activity = activity;
    }

    public void setRefreshBalanceListener(RefreshBalanceListener listener) {
        this.refreshBalanceListener = listener;
    }

    /**
     * Each call sends a new request. The listener is read when the answer arrives, so whichever
     * listener is set at that moment gets it, and with none the answer is dropped.
     */
    public void refreshBalance() {
        PayRestClient.getInstance().loadUserBalance(new SimpleCallback<AccountBalanceResponse>(activity) {
            @Override
            protected void onSuccess(AccountBalanceResponse response) {
                if (refreshBalanceListener != null) {
                    // The wallet's long amounts are narrowed to int, diamonds first and then gift
                    // coins, in the listener's parameter order.
                    refreshBalanceListener.refreshCoinCount((int) response.getAmount(), (int) response.getActivityAmount());
                }
            }
        });
    }
}
