package com.fenvidor.comic.rest.model;

import java.util.List;

/**
 * A group of recharge products and the ways to pay for them.
 */
public class RechargeGood extends BaseModel {

    private String title;
    private List<Products> products;

    public String getTitle() {
        return title;
    }

    public List<Products> getProducts() {
        return products;
    }

}
