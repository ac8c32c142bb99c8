/*
 * Event carrying one int target, set by a chained setter before posting.
 */
package com.fenvidor.comic.eventbus;

public class Nav4RouterEvent extends BaseEvent {
    /**
     * Stays 0 unless setTarget is called.
     */
    private int target;

    public static Nav4RouterEvent create() {
        return new Nav4RouterEvent();
    }

    /**
     * Returns this event so the call chains into post().
     */
    public Nav4RouterEvent setTarget(int target) {
        this.target = target;
        return Nav4RouterEvent.this;
    }

    public int getTarget() {
        return target;
    }

}
