/*
 * Holds the expiry time, amount and tip text for the remaining coins, and its getter turns missing
 * tip text into an empty string.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;

public class ExpiredCoinResponse extends BaseModel {
    @SerializedName(value = "expired_at")
    private long expiredAt;//剩余阅币过期时间

    private int amount; //剩余阅币数量

    @SerializedName(value = "expired_tips")
    private String expiredTips;

    public long getExpiredAt() {
        return expiredAt;
    }


    public int getAmount() {
        return amount;
    }

    public String getExpiredTips() {
        // A missing tip becomes an empty string, so callers can display it without a null check.
        return expiredTips == null ? "" : expiredTips;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setExpiredTips(String expiredTips) {
        this.expiredTips = expiredTips;
    }
}
