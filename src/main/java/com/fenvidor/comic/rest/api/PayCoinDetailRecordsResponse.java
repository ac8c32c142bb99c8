/*
 * Gson builds this page from JSON. The "records" array becomes CoinDetail items, and next_since,
 * next_id and recommend_url come in as plain values. Nothing is computed here: each getter returns
 * its field as read, with null for a missing list or string and 0 for a missing number.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the gift-coin records.
 */
public class PayCoinDetailRecordsResponse extends BaseModel {

    @SerializedName("records")
    private List<CoinDetail> list;
    /**
     * A long, unlike the int next_since of the purchase and recharge pages.
     */
    @SerializedName("next_since")
    private long nextSince;
    @SerializedName("next_id")
    private int nextId;
    @SerializedName("recommend_url")
    private String recommendUrl;

    public List<CoinDetail> getList() {
        return list;
    }

    public long getNextSince() {
        return nextSince;
    }

    public int getNextId() {
        return nextId;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    /**
     * One gift-coin record: amount, what is left of it and when it expires.
     */
    public static class CoinDetail extends BaseModel {

        private long amount;
        /**
         * Read from remain_amount and kept apart from amount, so a record can show both what was
         * given and what is left.
         */
        @SerializedName("remain_amount")
        private long remainAmount;
        private String description;
        /** The date the description refers to, as shown next to it. */
        private String time;
        /**
         * Read from time_description, a separate text from time; neither is built from the other
         * here.
         */
        @SerializedName("time_description")
        private String timeDescription;

        public long getAmount() {
            return amount;
        }

        public long getRemainAmount() {
            return remainAmount;
        }

        public String getDescription() {
            return description;
        }

        public String getTime() {
            return time;
        }

        public String getTimeDescription() {
            return timeDescription;
        }
    }
}
