/*
 * Maps the server's task response: a list of task items, a separate daily-rebate item and two
 * bonus counts read from target_bonus and accepted_bonus. Unlike the other models here it neither
 * extends BaseModel nor implements Parcelable, so it is filled by Gson and read through its plain
 * accessors.
 */
package com.fenvidor.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Task {

    @SerializedName("task_info_list")
    private List<TaskItem> taskList;

    @SerializedName("daily_rebate")
    private TaskItem dailyRebate;

    @SerializedName("target_bonus")
    private int targetBonus;

    @SerializedName("accepted_bonus")
    private int acceptBonus;

    public int getTargetBonus() {
        return targetBonus;
    }

    public void setTargetBonus(int targetBonus) {
        this.targetBonus = targetBonus;
    }

    public int getAcceptBonus() {
        return acceptBonus;
    }

    public void setAcceptBonus(int acceptBonus) {
        this.acceptBonus = acceptBonus;
    }

    public List<TaskItem> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskItem> taskList) {
        this.taskList = taskList;
    }

    public TaskItem getDailyRebate() {
        return dailyRebate;
    }

    public void setDailyRebate(TaskItem dailyRebate) {
        this.dailyRebate = dailyRebate;
    }
}
