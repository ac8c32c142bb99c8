package com.fenvidor.library.ui.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
*   该Handler封装使得内部类的Handler对象不会导致Activity结构无法即时回收, 从而导致内存泄漏
* */
public class NoLeakHandler implements NoLeakHandlerInterface {

    private final NoLeakHandlerInterface listener;
    private final WeakRefHandler weakHandler;

    public NoLeakHandler() {
        // With no listener given, this object handles its own messages, and a subclass overrides
        // handleMessage.
        listener = this;
        weakHandler = new WeakRefHandler(listener);
    }

    public NoLeakHandler(NoLeakHandlerInterface listener) {
        this.listener = listener;
        weakHandler = new WeakRefHandler(this.listener);
    }

    /**
     * 获取弱引用的handler
     */
    public final Handler getHandler() {
        return weakHandler;
    }

    /**
     * 清空自定义Handler的消息队列
     */
    public final void removeMessages2(int what) {
        getHandler().removeMessages(what);
    }

    /**
     * 向Handler发送延迟的自定义空消息
     */
    public final boolean sendEmptyDelayed(int what, long delayMillis) {
        return getHandler().sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 向Handler发送自定义消息
     *
     * @return whether the message was successfully added to the message queue.
     */
    public final boolean sendMessage(Message msg) {
        return getHandler().sendMessage(msg);
    }

    /**
     * 向Handler发送自定义空消息
     */
    public final boolean sendEmpty(int what) {
        return getHandler().sendEmptyMessage(what);
    }

    /**
     * 清空Handler的回调消息
     */
    public final void removeCallbacks(Object token) {
        // A null token removes every pending callback and message.
        getHandler().removeCallbacksAndMessages(token);
    }

    /**
     * 得到Message对象
     */
    public final Message obtainMessage2(int what) {
        return getHandler().obtainMessage(what);
    }

    /**
     * 向Handler发送延迟的消息
     *
     * @return whether the message was successfully placed in to the message queue.
     */
    public final boolean sendMessageDelayed(Message message, long delayMillis) {
        return getHandler().sendMessageDelayed(message, delayMillis);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Static所以无法直接操作this, this作为参数传入
     **/
    private static class WeakRefHandler extends Handler {
        /**
         * Queued messages do not keep the listener alive. Once it has been collected, messages are
         * silently dropped.
         */
        private final WeakReference<NoLeakHandlerInterface> listenerRef;

        public WeakRefHandler(NoLeakHandlerInterface nlhi) {
            // The no-arg Handler constructor binds to the current thread's Looper, so construct
            // this object on a Looper thread.
            listenerRef = new WeakReference<>(nlhi);
        }

        @Override
        public void handleMessage(Message msg) {
            NoLeakHandlerInterface nlhi = null;

            if (listenerRef != null) {
                nlhi = listenerRef.get();
            }

            // isActive lets the listener ignore messages without removing them from the queue.
            if (nlhi != null && nlhi.isActive()) {
                nlhi.handleMessage(msg);
            }
        }
    }
}
