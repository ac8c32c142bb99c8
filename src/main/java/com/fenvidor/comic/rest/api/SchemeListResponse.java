/*
 * Gson turns the "schemes" array into Scheme objects, filling their fields from the ab_-prefixed
 * keys. The getters return the fields unchanged, and the list is null if the key is missing.
 */
package com.fenvidor.comic.rest.api;

import com.fenvidor.comic.rest.model.BaseModel;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The A/B-test schemes this device takes part in.
 */
public class SchemeListResponse extends BaseModel {

    private List<Scheme> schemes;

    public List<Scheme> getSchemes() {
        return schemes;
    }

    /**
     * One scheme: its identity, arguments, group and how long (seconds) it stays valid.
     */
    public static class Scheme extends BaseModel {

        private long id;
        @SerializedName("ab_identity")
        private String identity;
        /**
         * The arguments stay one raw string; nothing here splits or parses them.
         */
        @SerializedName("ab_args")
        private String args;
        @SerializedName("ab_group")
        private String group;
        /**
         * A count of seconds, for example 86400 for one day; it reads as 0 when absent.
         */
        @SerializedName("ab_live_time")
        private long liveTime;

        public long getId() {
            return id;
        }

        public String getIdentity() {
            return identity;
        }

        public String getArgs() {
            return args;
        }

        public String getGroup() {
            return group;
        }

        public long getLiveTime() {
            return liveTime;
        }
    }
}
