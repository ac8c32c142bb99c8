/*
 * Each RechargeHistory is a purchase record without a subtitle. Gson maps "records" and
 * next_since, and the getters return them as read, with null for a missing list.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the recharge records.
 */
public class PayRechargeRecordsResponse extends BaseModel {

    @SerializedName("records")
    private List<RechargeHistory> list;
    @SerializedName("next_since")
    private int nextSince;

    public List<RechargeHistory> getList() {
        return list;
    }

    public int getNextSince() {
        return nextSince;
    }

    /**
     * One recharge.
     */
    public static class RechargeHistory extends BaseModel {

        private String title;
        private long amount;
        /**
         * The raw flow_time text, not parsed into a date.
         */
        @SerializedName("flow_time")
        private String flowTime;

        public String getTitle() {
            return title;
        }

        public long getAmount() {
            return amount;
        }

        public String getFlowTime() {
            return flowTime;
        }
    }
}
