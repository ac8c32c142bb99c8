/*
 * Defers one task until the user signs in, or runs it at once when already signed in. The single
 * instance registers itself as an account listener when it is first created, so runWhenLoggedIn
 * and onAccountChanged share the pendingTask field.
 */
package com.fenvidor.comic.account.manager;

import android.content.Context;

import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.library.util.log.Log;

/**
 * 待登录完成之后再执行的任务管理类
 */
public final class WhenLoggedInTaskManager implements KKAccountManager.KKAccountChangeListener {
    public interface Task {
        void run();
    }

    /**
     * Holds at most one waiting task, so a later runWhenLoggedIn call made while still logged out
     * replaces the earlier task.
     */
    private Task pendingTask;

    private static final class SingletonHolder {
        static final WhenLoggedInTaskManager INSTANCE = new WhenLoggedInTaskManager();
    }

    private WhenLoggedInTaskManager() {
        KKAccountManager.getInstance().addAccountChangeListener(this);
    }

    public static WhenLoggedInTaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 如果未登录，待登录完成后执行此任务，如果已经登录了，立即执行此任务
     *
     * @param task           任务
     * @param entranceSource 登录入口来源
     */
    public void runWhenLoggedIn(Context context, Task task, String entranceSource) {
        if (task != null) {
            ThreadUtils.checkMainThread();
            // startLoginIfNeeded returning true means a login flow was started, so the negation
            // marks the user as not yet logged in.
            boolean loggedIn = !KKAccountManager.getInstance().startLoginIfNeeded(context, "", entranceSource);
            if (!loggedIn) {
                pendingTask = task;
            } else {
                task.run();
            }
        }
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if (KKAccountManager.KKAccountAction.ADD.equals(action)) {
            // 如果用户登录了，则立即执行已等待的任务
            if (pendingTask != null) {
                pendingTask.run();
            }
        }
        // 不论用户登录成功与否，都需要销毁等待的任务
        pendingTask = null;
        Log.i(getClass().getName(), "onChange, action: " + (action == null ? "null" : action.toString()));
    }
}
