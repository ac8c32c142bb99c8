package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The user's wallet: diamonds (amount), gift coins (activity_amount) and the wallet status.
 */
public class AccountBalanceResponse extends BaseModel {

    /**
     * Both amounts are long. UserAmountController narrows them to int before passing them on.
     */
    private long amount;
    @SerializedName("activity_amount")
    private long activityAmount;
    private int status;

    public long getAmount() {
        return amount;
    }

    public long getActivityAmount() {
        return activityAmount;
    }

    public int getStatus() {
        return status;
    }
}
