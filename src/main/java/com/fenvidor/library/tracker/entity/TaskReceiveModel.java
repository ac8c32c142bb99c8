/*
 * Reward-claim event for a task. create() requests EventType.TaskReceive, and the chained setters
 * record the task ID, the reward count and the reward value. Unset fields keep 0 or "无".
 */
package com.fenvidor.library.tracker.entity;

import com.fenvidor.library.tracker.EventType;

public class TaskReceiveModel extends BaseModel{
    public long NewTaskID=0; // 领取新手任务 id
    public int ReceiveNumber=0; // 领取奖励数量
    public String TaskValue="无"; // 领取奖励值

    public static TaskReceiveModel create() {
        return (TaskReceiveModel) create(EventType.TaskReceive);
    }

    public TaskReceiveModel(EventType type) {
        super(type);
    }

    /**
     * Writes NewTaskID; the setter name and the field name differ.
     */
    public TaskReceiveModel taskId(long taskId) {
        this.NewTaskID = taskId;
        return this;
    }

    public TaskReceiveModel receiveNumber(int receiveNumber) {
        this.ReceiveNumber = receiveNumber;
        return this;
    }

    public TaskReceiveModel taskValue(String taskValue) {
        this.TaskValue = taskValue;
        return this;
    }
}
