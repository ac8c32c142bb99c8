/*
 * Holds the price and wallet balance returned for one paid comic, and works out from them whether
 * the balance covers the price and whether a trial-read view should be shown. Every price getter
 * forwards to the nested ComicPrice and every balance getter to the nested Account, returning 0 or
 * false when that object is absent, so callers never null-check the parts. The derived flags build
 * on each other: showTrialReadView() combines isEnough(), isAutoPay() and a local flag that only
 * the setter changes.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.features.comic.pay.ComicPayLayer;
import com.fenvidor.comic.rest.model.BaseModel;

public class ComicPayInfoResponse extends BaseModel implements ComicPayLayer.ILayerBaseData {

    @SerializedName(value = "comic_price")
    private ComicPrice comicPrice;

    private Account account;
    @SerializedName(value = "has_task")
    private boolean hasTask;

    /**
     * Not an annotated response key; setting it through setShowTrialReadView forces
     * showTrialReadView() to return true whatever the balance.
     */
    private boolean showTrialReadView;

    public ComicPrice getComicPrice() {
        return comicPrice;
    }

    public void setComicPrice(ComicPrice comicPrice) {
        this.comicPrice = comicPrice;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public boolean isHasTask() {
        return hasTask;
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    @Override
    public int getOriginPrice() {
        // A missing price block reads as price 0, and the three getters below follow the same
        // rule.
        return comicPrice == null ? 0 : comicPrice.getOriginPrice();
    }

    @Override
    public int getRealPrice() {
        return comicPrice == null ? 0 : comicPrice.getRealPrice();
    }

    @Override
    public int getRechargeConsume() {
        return comicPrice == null ? 0 : comicPrice.getRechargeConsume();
    }

    @Override
    public int getActivityConsume() {
        return comicPrice == null ? 0 : comicPrice.getActivityConsume();
    }

    public boolean isAutoPay() {
        return comicPrice == null ? false : comicPrice.isAutoPay();
    }

    public int getAmount() {
        return account == null ? 0 : account.getAmount();
    }

    public int getActivityAmount() {
        return account == null ? 0 : account.getActivityAmount();
    }

    @Override
    public boolean isEnough() {
        // Only the paid amount is compared with rechargeConsume; activity balance and activity
        // consume play no part. For example, amount 50 against rechargeConsume 60 gives false, and
        // a missing price block gives false even though 0 >= 0 would pass.
        return comicPrice != null && getAmount() >= getRechargeConsume();
    }

    public void setAutoPay(boolean autoPay) {
        // Creates an empty price block so the auto-pay choice can be stored before any price
        // exists. Its prices then stay 0, so isEnough() becomes true for any non-negative amount.
        if (comicPrice == null) {
            comicPrice = new ComicPrice();
        }
        comicPrice.setAutoPay(autoPay);
    }

    public boolean showTrialReadView() {
        // Returns false only when the balance is enough, auto-pay is on and the local flag is off.
        // If any one of those fails, for example auto-pay is off, the result is true.
        return !isEnough() || !isAutoPay() || showTrialReadView;
    }

    public void setShowTrialReadView(boolean isShow) {
        this.showTrialReadView = isShow;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the response that encloses
     * it.
     */
    public class ComicPrice {
        @SerializedName(value = "origin_price")
        private int originPrice;
        @SerializedName(value = "real_price")
        private int realPrice;
        @SerializedName(value = "recharge_consume")
        private int rechargeConsume;
        @SerializedName(value = "activity_consume")
        private int activityConsume;
        @SerializedName(value = "auto_pay")
        private boolean autoPay;

        public int getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(int originPrice) {
            this.originPrice = originPrice;
        }

        public int getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(int realPrice) {
            this.realPrice = realPrice;
        }

        public int getRechargeConsume() {
            return rechargeConsume;
        }

        public void setRechargeConsume(int rechargeConsume) {
            this.rechargeConsume = rechargeConsume;
        }

        public int getActivityConsume() {
            return activityConsume;
        }

        public void setActivityConsume(int activityConsume) {
            this.activityConsume = activityConsume;
        }

        public boolean isAutoPay() {
            return autoPay;
        }

        public void setAutoPay(boolean autoPay) {
            this.autoPay = autoPay;
        }
    }

    /**
     * A non-static inner class holding the balances that getAmount and getActivityAmount read.
     */
    public class Account {
        @SerializedName(value = "amount")
        private int amount;
        @SerializedName(value = "activity_amount")
        private int activityAmount;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getActivityAmount() {
            return activityAmount;
        }

        public void setActivityAmount(int activityAmount) {
            this.activityAmount = activityAmount;
        }
    }

}
