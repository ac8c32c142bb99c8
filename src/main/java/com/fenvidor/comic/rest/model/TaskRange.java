package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A time range (ms of the day) in which a task can be done.
 */
public class TaskRange extends BaseModel {

    @SerializedName("range_start")
    private long rangeStart;
    @SerializedName("range_end")
    private long rangeEnd;

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }
}
