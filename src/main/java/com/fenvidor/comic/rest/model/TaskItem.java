package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One task of the task centre: status 0 = to do, 1 = done and reward to take, 2 = reward taken.
 * threshold is what must be reached (e.g. seconds of reading, or a time for timed tasks).
 */
public class TaskItem extends BaseModel {

    @SerializedName("task_id")
    private long taskId;
    @SerializedName("task_name")
    private String taskName;
    private String desc;
    private int bonus;
    private int status;
    private int threshold;
    @SerializedName("target_url")
    private String targetUrl;
    @SerializedName("range_list")
    private List<TaskRange> rangeList;
    /** Whether the count-down of a timed task is running; kept locally. */
    private transient boolean countDownTaskRunning;

    public long getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getDesc() {
        return desc;
    }

    public int getBonus() {
        return bonus;
    }

    public int getStatus() {
        return status;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public List<TaskRange> getRangeList() {
        return rangeList;
    }

    public boolean isCountDownTaskRunning() {
        return countDownTaskRunning;
    }

    public void setCountDownTaskRunning(boolean countDownTaskRunning) {
        this.countDownTaskRunning = countDownTaskRunning;
    }
}
