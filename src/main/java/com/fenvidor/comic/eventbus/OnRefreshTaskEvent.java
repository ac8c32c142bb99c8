/*
 * Event carrying an optional task id.
 */
package com.fenvidor.comic.eventbus;

public class OnRefreshTaskEvent extends BaseEvent {
    
    public long taskId;
    
    /**
     * Leaves taskId at 0.
     */
    public OnRefreshTaskEvent(){
    
    }
    
    public OnRefreshTaskEvent(long taskId){
        this.taskId=taskId;
    }
}
