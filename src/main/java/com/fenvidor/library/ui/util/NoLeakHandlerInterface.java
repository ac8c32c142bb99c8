package com.fenvidor.library.ui.util;

import android.os.Message;

/**
 * The receiver of a NoLeakHandler's messages. It is held weakly; while isActive() answers false its
 * messages are dropped.
 */
public interface NoLeakHandlerInterface {
    /**
     * Asked before each message; false drops it without calling handleMessage.
     */
    boolean isActive();

    void handleMessage(Message msg);
}
