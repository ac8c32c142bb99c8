/*
 * Gson fills the four fields from order_id, pay_type, amount and pay_info. Absent keys leave
 * orderId and payInfo null and leave payType and amount at zero.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * A recharge order just created.
 */
public class CreatePayOrderResponse extends BaseModel {

    @SerializedName("order_id")
    private String orderId;
    @SerializedName("pay_type")
    private int payType;
    private long amount;
    @SerializedName("pay_info")
    private String payInfo;

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public long getAmount() {
        return amount;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
