/*
 * Gson model of the account profile that PayRestClient.loadAccountProfile returns: the first
 * recharge, first consume and registration times kept as the server's strings, plus the account
 * id. isCompletely reports whether all three times are present.
 */
package com.fenvidor.comic.rest.api;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.BaseModel;

public class AccountProfileResponse extends BaseModel {

    @SerializedName("first_recharge_time")
    private String firstRechargeTime;
    @SerializedName("first_consume_time")
    private String firstConsumeTime;
    @SerializedName("register_time")
    private String registerTime;
    private long id;

    public String getFirstRechargeTime() {
        return firstRechargeTime;
    }

    public void setFirstRechargeTime(String firstRechargeTime) {
        this.firstRechargeTime = firstRechargeTime;
    }

    public String getFirstConsumeTime() {
        return firstConsumeTime;
    }

    public void setFirstConsumeTime(String firstConsumeTime) {
        this.firstConsumeTime = firstConsumeTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    @Override
    public String toString() {
        return toJSON();
    }

    /**
     * Returns true only when all three times are non-empty. A null or "" value in any one of them
     * makes the result false.
     */
    public boolean isCompletely() {
        return !TextUtils.isEmpty(firstRechargeTime)
                && !TextUtils.isEmpty(firstConsumeTime)
                && !TextUtils.isEmpty(registerTime);
    }
}
