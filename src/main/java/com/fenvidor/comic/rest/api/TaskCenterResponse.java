/*
 * Holds the task-center payload that Gson fills from JSON: two Task groups under novice_task and
 * daily_task, and two AccumulateTask groups under read_duration_task and comment_likes_task. It
 * only stores and returns these objects. Any group missing from the JSON stays null, so callers
 * must check each getter.
 */
package com.fenvidor.comic.rest.api;

import com.google.gson.annotations.SerializedName;
import com.fenvidor.comic.rest.model.AccumulateTask;
import com.fenvidor.comic.rest.model.BaseModel;
import com.fenvidor.comic.rest.model.Task;

public class TaskCenterResponse extends BaseModel {
    @SerializedName("novice_task")
    private Task noviceTask;
    @SerializedName("daily_task")
    private Task dailyTask;

    @SerializedName("read_duration_task")
    private AccumulateTask readDurationTask;
    /**
     * The JSON key is comment_likes_task while the field is commentLikeTask, and only the
     * annotation ties them together.
     */
    @SerializedName("comment_likes_task")
    private AccumulateTask commentLikeTask;

    public Task getNoviceTask() {
        return noviceTask;
    }

    public void setNoviceTask(Task noviceTask) {
        this.noviceTask = noviceTask;
    }

    public Task getDailyTask() {
        return dailyTask;
    }

    public void setDailyTask(Task dailyTask) {
        this.dailyTask = dailyTask;
    }

    public AccumulateTask getReadDurationTask() {
        return readDurationTask;
    }

    public void setReadDurationTask(AccumulateTask readDurationTask) {
        this.readDurationTask = readDurationTask;
    }

    public AccumulateTask getCommentLikeTask() {
        return commentLikeTask;
    }

    public void setCommentLikeTask(AccumulateTask commentLikeTask) {
        this.commentLikeTask = commentLikeTask;
    }
}
