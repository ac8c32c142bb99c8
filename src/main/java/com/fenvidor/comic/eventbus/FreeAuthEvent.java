/*
 * Event posted as sticky, so subscribers that register later still receive it.
 */
package com.fenvidor.comic.eventbus;

import org.greenrobot.eventbus.EventBus;

public class FreeAuthEvent extends BaseEvent {

    @Override public void post() {
        EventBus.getDefault().postSticky(this);
    }
}
