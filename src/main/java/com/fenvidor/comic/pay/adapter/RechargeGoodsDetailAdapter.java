package com.fenvidor.comic.pay.adapter;

import android.content.Context;

import com.fenvidor.comic.rest.api.RechargeCenterResponse;
import com.fenvidor.comic.rest.model.Products;
import com.fenvidor.comic.rest.model.RechargeGood;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the recharge center: the products of every recharge good of the response, in
 * the server's order, one row each.
 */
public class RechargeGoodsDetailAdapter extends RechargeGoodsAdapter {

    public RechargeGoodsDetailAdapter(Context context, OnRecyclerViewItemClickListener<Products> itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * A null response, a null goods list, a null good or a good without products adds nothing, and
     * the adapter gets an empty list, never null. Example: goods with 2 and 3 products give 5
     * rows.
     */
    public void setData(RechargeCenterResponse response) {
        List<Products> products = new ArrayList<>();
        if (response != null && response.getRechargeGoods() != null) {
            for (RechargeGood good : response.getRechargeGoods()) {
                if (good != null && good.getProducts() != null) {
                    products.addAll(good.getProducts());
                }
            }
        }
        setProducts(products);
    }
}
