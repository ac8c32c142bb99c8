package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A recharge product: price in yuan, diamonds bought and gift coins added.
 */
public class Products extends BaseModel {

    /**
     * The JSON id, named productId here.
     */
    @SerializedName("id")
    private int productId;
    /**
     * A float in yuan, for example 6.0. Decimal amounts such as 0.1 are not stored exactly.
     */
    private float price;
    private long amount;
    @SerializedName("activity_amount")
    private long activityAmount;

    public int getProductId() {
        return productId;
    }

    public float getPrice() {
        return price;
    }

    public long getAmount() {
        return amount;
    }

    public long getActivityAmount() {
        return activityAmount;
    }
}
