package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Today's check-in state: status is SignInDoResponse.SIGNED (0), UNSIGNED_COIN (1) or
 * UNSIGNED_GIFT_BAG (2); consecutive_cnt is the number of days in a row.
 */
public class SignInStatusResponse extends BaseModel {

    /**
     * Compare with the SignInDoResponse constants rather than with raw numbers.
     */
    private int status;
    @SerializedName("consecutive_cnt")
    private int signCount;

    public int getStatus() {
        return status;
    }

    public int getSignCount() {
        return signCount;
    }
}
