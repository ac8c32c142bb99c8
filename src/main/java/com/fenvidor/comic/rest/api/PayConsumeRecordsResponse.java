/*
 * Gson fills one page: the "records" array becomes ConsumeHistory items and next_since becomes an
 * int. The getters hand the fields back unchanged, and a missing list stays null, so callers must
 * check it before iterating.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of the purchase records.
 */
public class PayConsumeRecordsResponse extends BaseModel {

    @SerializedName("records")
    private List<ConsumeHistory> list;
    /**
     * Reads as 0 when the key is absent, as any Gson-filled primitive does.
     */
    @SerializedName("next_since")
    private int nextSince;

    public List<ConsumeHistory> getList() {
        return list;
    }

    public int getNextSince() {
        return nextSince;
    }

    /**
     * One purchase: what was bought and how much it cost.
     */
    public static class ConsumeHistory extends BaseModel {

        private String title;
        private String subtitle;
        private long amount;
        /**
         * The raw string from flow_time; no date parsing happens here.
         */
        @SerializedName("flow_time")
        private String flowTime;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public long getAmount() {
            return amount;
        }

        public String getFlowTime() {
            return flowTime;
        }
    }
}
