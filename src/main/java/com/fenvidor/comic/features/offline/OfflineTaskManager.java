/*
 * Process-wide singleton that coordinates the offline download worker, task notices to listeners
 * and the checks made before downloading. Change and progress notices reach registered
 * TaskListeners on the main thread, run directly when already there and posted otherwise, and only
 * TaskProgressListener implementations receive progress. A worker is created when none exists or
 * the previous one has stopped; stopWorkerThen and restartWorker hook shutdown listeners before
 * requesting a stop, so follow-up work runs after the worker ends. It also holds the in-memory
 * mobile-data consent and the free-space and network gate.
 */
package com.fenvidor.comic.features.offline;

import android.content.Context;

import com.fenvidor.comic.R;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.util.log.Log;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 离线任务调度统一管理器
 **/
public final class OfflineTaskManager {
    /**
     * At most one worker is held; a stopped one is replaced rather than restarted.
     */
    private OfflineTaskWorker worker;
    /**
     * False until allowMobileDownload; nothing in this class sets it back, so consent lasts as
     * long as this instance.
     */
    private boolean mobileDownloadAllowed = false;
    /**
     * Null until the first addListener; the copy-on-write list lets run() iterate while listeners
     * are added or removed.
     */
    private CopyOnWriteArrayList<TaskListener> listeners;

    /**
     * Change and progress notices get a Runnable each, so a newer task cannot overwrite a pending
     * one before it runs; restart requests share one, since one run serves them all.
     */
    private final WorkerActionCallback restartAction = new WorkerActionCallback();

    /**
     * The instance is built when getInstance first reads this interface's implicitly static final
     * field, and JVM class initialisation makes that happen once.
     */
    private interface InstanceHolder {
        OfflineTaskManager instance = new OfflineTaskManager();
    }

    public static OfflineTaskManager getInstance() {
        return InstanceHolder.instance;
    }

    private OfflineTaskManager() {
    }

    public void addListener(TaskListener listener) {
        if (listener != null) {
            // The null check is repeated inside the lock so two threads cannot each create a list,
            // and contains() keeps a listener from being added twice.
            if (listeners == null) {
                synchronized (OfflineTaskManager.class) {
                    if (listeners == null) {
                        listeners = new CopyOnWriteArrayList<>();
                    }
                }
            }
            if (!listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }

    public void removeListener(TaskListener listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    private class WorkerActionCallback implements Runnable {
        private int action; // 1: changed; 2: progress; 3: restart;
        private OfflineTask task;

        public void setAction(int action, OfflineTask task) {
            this.action = action;
            this.task = task;
        }

        @Override
        public void run() {
            // A restart needs no task; removing callbacks clears any other pending post of this
            // same shared Runnable, since one start covers them all.
            if (action == 3) { // restart;
                startWorker();
                ThreadUtils.removeCallbacks(this);
                return;
            }

            if (task == null) {
                ThreadUtils.removeCallbacks(this);
                return;
            }

            boolean progress = action == 2;
            // Listeners are called while holding the class lock, the same lock notify methods take
            // when creating callbacks.
            synchronized (OfflineTaskManager.class) {
                for (TaskListener listener : listeners) {
                    if (progress) {
                        if (listener instanceof TaskProgressListener) {
                            ((TaskProgressListener) listener).onTaskProgress(task);
                        }
                    } else {
                        listener.onTaskChanged(task);
                    }
                }

                ThreadUtils.removeCallbacks(this);
            }
        }
    }

    public void notifyTaskChanged(OfflineTask task) {
        if (task == null || listeners == null || listeners.size() == 0) {
            return;
        }

        synchronized (OfflineTaskManager.class) {
            WorkerActionCallback addAction = new WorkerActionCallback();
            addAction.setAction(1, task);
            // On the main thread listeners run synchronously before this returns; from other
            // threads the notice is posted and runs later on the UI thread.
            if (ThreadUtils.isMainThread()) {
                addAction.run();
            } else {
                ThreadUtils.runOnUiThread(addAction);
            }
        }
    }

    public void notifyTaskProgress(OfflineTask task) {
        if (task == null || listeners == null || listeners.size() == 0) {
            return;
        }

        synchronized (OfflineTaskManager.class) {
            WorkerActionCallback removeAction = new WorkerActionCallback();
            removeAction.setAction(2, task);
            if (ThreadUtils.isMainThread()) {
                removeAction.run();
            } else {
                ThreadUtils.runOnUiThread(removeAction);
            }
        }
    }

    /**
     * 打开下载专区。
     *
     * @param context 启动下载专区的上下文
     * @param topicId 主题库id
     */
    public void openCenter(Context context, long topicId, String triggerPage) {
        OfflineTaskCenterActivity.start(context, topicId, triggerPage);
    }

    /**
     * 启动下载服务；
     */
    public void startWorker() {
        // Calling this while a worker runs does nothing, so repeated calls never start a second
        // worker.
        if (worker == null || worker.isStopped()) {
            worker = new OfflineTaskWorker();
            worker.start();
            if (Log.isLoggable()) {
                Log.info(OfflineTaskWorker.TAG, "OfflineTaskManager#startUp....");
            }
        }
    }

    public void stopWorker() {
        if (worker != null && !worker.isStopped()) {
            worker.requestStop();
        }
    }

    /**
     * get progress of downloading task.
     *
     * @return progress of the running worker, or -1 if no worker is running
     */
    public int getWorkerProgress() {
        return (worker != null && !worker.isStopped())
                ? worker.getCurrentProgress() : -1;
    }

    public void stopWorkerThen(final OfflineTaskWorker.OnShutdownListener shutdownListener) {
        // With no running worker the listener fires at once on the caller's thread and no stop is
        // requested.
        if (worker == null || worker.isStopped()) {
            if (shutdownListener != null) {
                shutdownListener.onShutdown();
            }
            return;
        }

        if (shutdownListener != null) {
            // A main-thread caller gets its callback posted back to the UI thread; otherwise it
            // runs on whatever thread fires onShutdown. Each wrapper removes itself after firing.
            if (ThreadUtils.isMainThread()) {
                worker.addShutdownListener(new OfflineTaskWorker.OnShutdownListener() {
                    @Override
                    public void onShutdown() {
                        final OfflineTaskWorker.OnShutdownListener self = this;
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shutdownListener.onShutdown();
                                worker.removeShutdownListener(self);
                            }
                        });
                    }
                });
            } else {
                worker.addShutdownListener(new OfflineTaskWorker.OnShutdownListener() {
                    @Override
                    public void onShutdown() {
                        shutdownListener.onShutdown();
                        worker.removeShutdownListener(this);
                    }
                });
            }
        }
        // The stop is requested even when no listener was given.
        worker.requestStop();

    }

    public void restartWorker() {
        if (worker == null || worker.isStopped()) {
            startWorker();
            return;
        }

        // The shared restartAction is posted to the UI thread after shutdown, so the new worker
        // starts only once the old one has ended.
        worker.addShutdownListener(new OfflineTaskWorker.OnShutdownListener() {
            @Override
            public void onShutdown() {
                restartAction.setAction(3, null);
                ThreadUtils.runOnUiThread(restartAction);
                worker.removeShutdownListener(this);
            }
        });

        worker.requestStop();
    }

    public interface TaskListener {
        void onTaskChanged(OfflineTask task);
    }

    public interface TaskProgressListener extends TaskListener {
        void onTaskProgress(OfflineTask task);
    }

    public boolean isMobileDownloadAllowed() {
        return mobileDownloadAllowed;
    }

    public void allowMobileDownload() {
        this.mobileDownloadAllowed = true;
    }

    public void showMobileConfirm(Context context, OnDoubleConfirmListener listener) {
        DialogUtils.showDoubleConfirmDialog(context,
                UIUtils.getString(R.string.offline_download_mobile),
                UIUtils.getString(R.string.cancel),
                UIUtils.getString(R.string.ok), listener);
    }

    public boolean isDiskSpaceEnough() {
        // 500 << 20 is 524,288,000 bytes, within int range; the space must be strictly greater
        // than this.
        final long maxSize = 500 << 20; // 500M;
        long size = FileUtils.getAvailableSize();
        if (Log.isLoggable()) {
            Log.debug(OfflineTaskWorker.TAG, "isDiskSpaceEnough, size: ", size, ", max: ", maxSize);
        }
        return size > maxSize;
    }

    public boolean checkStorageAndNetwork() {
        boolean result = false;
        // Disk space is checked before the network, so with low space and no network only the
        // low-space toast appears, and at most one toast shows per call.
        if (!isDiskSpaceEnough()) {
            UIUtils.showToastRes(R.string.offline_disk_less_than_500m);
        } else if (!NetworkUtils.isNetworkAvailable()) {
            UIUtils.showToastRes(R.string.network_disconnect);
        } else {
            result = true;
        }
        return result;
    }
}
