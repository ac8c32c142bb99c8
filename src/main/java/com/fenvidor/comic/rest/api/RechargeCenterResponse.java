package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.RechargeGood;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The recharge centre: the goods on offer, each with its products and the ways to pay.
 */
public class RechargeCenterResponse extends BaseModel {

    /**
     * Null when the reply has no recharge_goods field. An empty list means nothing is on offer.
     */
    @SerializedName("recharge_goods")
    private List<RechargeGood> rechargeGoods;

    public List<RechargeGood> getRechargeGoods() {
        return rechargeGoods;
    }
}
