/*
 * Gson fills an Order from the "order" object and an AccountBalanceResponse from the "account"
 * object; either is null when its key is absent. No method here compares the order status, so
 * callers apply the rule given in the Order comment.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * State of a recharge order and the wallet after it.
 */
public class QueryPayOrderResponse extends BaseModel {

    private Order order;
    private AccountBalanceResponse account;

    public Order getOrder() {
        return order;
    }

    public AccountBalanceResponse getAccount() {
        return account;
    }

    /**
     * A recharge order: 1 = paid, 2 = failed, anything else pending.
     */
    public static class Order extends BaseModel {

        @SerializedName("order_id")
        private long orderId;
        /**
         * A plain int. A missing key reads as 0, which falls in the pending group under the
         * Order's status rule.
         */
        @SerializedName("order_status")
        private int orderStatus;
        @SerializedName("recharge_amount")
        private long rechargeAmount;
        /**
         * Kept separate from recharge_amount; the two are not summed here.
         */
        @SerializedName("activity_amount")
        private long activityAmount;

        public long getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public long getRechargeAmount() {
            return rechargeAmount;
        }

        public long getActivityAmount() {
            return activityAmount;
        }
    }
}
