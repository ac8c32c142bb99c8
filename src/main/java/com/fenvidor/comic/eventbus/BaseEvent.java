/*
 * Base for app events: posting sends the instance to the default EventBus.
 */
package com.fenvidor.comic.eventbus;

import org.greenrobot.eventbus.EventBus;

public class BaseEvent {
    
    public void post() {
        EventBus.getDefault().post(this);
    }
}
