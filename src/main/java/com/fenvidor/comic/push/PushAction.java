/*
 * Receives the parsed push message after dispatch, or null on failure.
 */
package com.fenvidor.comic.push;

import com.fenvidor.comic.push.entity.KKCustomMessage;

public interface PushAction {
    void onMessage(KKCustomMessage message);
}
