package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A group of recharge products and the ways to pay for them.
 */
public class RechargeGood extends BaseModel {

    private String title;
    private List<Products> products;
    @SerializedName("pay_types")
    private List<PayType> payTypes;

    public String getTitle() {
        return title;
    }

    public List<Products> getProducts() {
        return products;
    }

    public List<PayType> getPayTypes() {
        return payTypes;
    }
}
