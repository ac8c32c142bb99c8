/*
 * Drives the download list for one topic on behalf of OfflineDownloadCenterActivity. The
 * constructor subscribes to OfflineTaskManager updates and EventBus, builds the adapter and loads
 * the topic's tasks off the main thread. The activity forwards clicks to methods that toggle
 * select mode, select or delete tasks, pause or start every downloadable task, or open the task
 * center. Each bulk change locks its button, stops the worker when needed and updates the database
 * asynchronously. Its callback then restarts the worker and, if the activity is still valid,
 * patches adapter rows and buttons. release() undoes both subscriptions and belongs in the
 * activity's onDestroy.
 */
package com.fenvidor.comic.features.offline;

import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.db.model.TopicDetailModel;
import com.fenvidor.comic.eventbus.ReadComicEvent;
import com.fenvidor.comic.manager.ActivityRecordMgr;
import com.fenvidor.comic.thread.Processor;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.ui.adapter.offline.OfflineDownloadAdapter;
import com.fenvidor.comic.ui.adapter.offline.OnTaskSelectedListener;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.tracker.entity.TopicDownloadClkModel;
import com.fenvidor.library.tracker.entity.VisitTopicDownloadModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 离线下载中心页面的控制器
 */

public class OfflineDownloadController implements OfflineTaskManager.TaskProgressListener {
    private OfflineDownloadCenterActivity activity;
    private OfflineDownloadAdapter adapter;

    public OfflineDownloadController(OfflineDownloadCenterActivity host) {
        activity = host;

        // Both registrations are undone in release().
        OfflineTaskManager.getInstance().addListener(this);
        EventBus.getDefault().register(this);

        adapter = new OfflineDownloadAdapter();
        // Keeps the delete panel and select-all label in step with every selection change inside
        // the adapter.
        adapter.setTaskSelectedListener(new OnTaskSelectedListener() {
            @Override
            public void onSelectionChanged() {
                activity.updateEditRightButton(Utility.size(adapter.getSelectedTasks()),
                        adapter.isSelectMode());
                activity.updateSelectAllButton(adapter.isAllSelected());
            }
        });
        // Keeps the start-all or pause-all label in step with task states as rows change.
        adapter.setStatusChangedListener(new OfflineDownloadAdapter.OnTaskStatusChangedListener() {
            @Override
            public void onStatusChanged() {
                updateTaskButton(adapter.allTasksIdle());
            }
        });

        // Loading starts inside the constructor, so the activity must have parsed topicId and
        // bound mRecyclerView beforehand.
        loadTasks(activity.topicId);
    }

    private void loadTasks(final long topicId) {
        DialogUtils.showCircleProgress(activity, true);
        ThreadPoolUtils.execute(new Processor<Object[]>() {
            @Override
            public Object[] doInBackground() {
                // Both queries run in one background step; index 0 holds the task list and index 1
                // the title, and onResult reads them by position.
                return new Object[]{OfflineTask.queryByTopic(topicId),
                        TopicDetailModel.getTitleById(topicId)};
            }

            @Override
            public void onResult(Object[] data) {
                // The activity may be gone when the query returns; in that case the dialog and
                // tracking are skipped.
                if(UIUtils.isActivityInvalid(activity)) return;
                DialogUtils.showCircleProgress(activity, false);
                // A null list leaves the list and empty view untouched, while an empty list shows
                // the empty hint.
                if (data[0] != null) {
                    List<OfflineTask> tasks = (List<OfflineTask>) data[0];
                    if (Utility.isEmpty(tasks)) {
                        showEmptyView();
                    } else {
                        showTasks(tasks);
                    }
                }
                Object topicNameObj = data[1];
                // A title that is not a String, including null, is tracked as the placeholder "无".
                String topicName = topicNameObj instanceof String ? topicNameObj.toString() : "无";
                VisitTopicDownloadModel.create().triggerPage(activity.triggerPage2).topicName(topicName).track();
            }
        });
    }

    private void showTasks(List<OfflineTask> tasks) {
        toggleContentVisibility(false);
        // The adapter is attached only on the first load; later loads refresh the attached
        // instance.
        if (null == activity.mRecyclerView.getAdapter()) {
            adapter.setItems(tasks);
            activity.mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setItems(tasks);
            adapter.notifyDataSetChanged();
        }
        updateTaskButton(adapter.allTasksIdle());
    }

    private void showEmptyView() {
        toggleContentVisibility(true);
        activity.mEmptyView.setImageResource(R.drawable.ic_empty_hint);
    }

    /**
     * INVISIBLE keeps the hidden view's layout space, so the header and footer do not shift.
     */
    private void toggleContentVisibility(boolean isEmpty) {
        UIUtils.setVisibility(activity.mRecyclerView, isEmpty ? View.INVISIBLE : View.VISIBLE);
        UIUtils.setVisibility((View) activity.mEmptyView, isEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onTaskChanged(OfflineTask task) {
        // Only non-paused tasks replace their row; a paused update from the manager leaves the row
        // as it was.
        if (null != adapter && !task.isPaused()) {
            adapter.replaceTask(task);
        }
    }

    @Override
    public void onTaskProgress(OfflineTask task) {
        if (null != adapter && !task.isPaused()) {
            adapter.replaceTask(task);
        }
    }

    void toggleSelectMode() {
        adapter.setSelectMode(!adapter.isSelectMode());
        // The panel colour is computed from the current selection size right after the mode flips.
        activity.setEditMode(adapter.isSelectMode(), Utility.size(adapter.getSelectedTasks()));
    }

    void selectAllTasks() {
        if(null != adapter && adapter.isSelectMode()) {
            // The next state is the inverse of the button's selected flag, so a click after all
            // are selected clears the selection.
            boolean isAllSelected = !activity.mEditLeftButton.isSelected();
            activity.mEditLeftButton.setSelected(isAllSelected);
            adapter.selectAll(isAllSelected);
        }
    }

    void deleteSelected() {
        if(null != adapter && adapter.isSelectMode()) {
            deleteSelectedTasks();
            // The click is tracked whether or not any task was selected.
            TopicDownloadClkModel.create().buttonName("删除").track();
        }
    }

    private void deleteSelectedTasks() {
        final ArrayList<OfflineTask> selected = adapter.getSelectedTasks();
        if (Utility.isEmpty(selected)) return;

        DialogUtils.showCircleProgress(activity, true);
        // Both edit buttons stay locked until the deleteTasks callback, so the selection cannot
        // change mid-delete.
        activity.mEditLeftButton.setClickable(false);
        activity.mEditRightButtonLayout.setClickable(false);

        // The worker's current task id is looked up in this list; a hit means it is busy with one
        // of these tasks, so it is stopped and deletion waits for the shutdown callback.
        OfflineTask working = adapter.findTaskById(OfflineTaskManager.getInstance().getWorkerProgress());
        if (working != null) {
            // 正在下载的任务需要先停止下载线程再删除
            OfflineTaskManager.getInstance().stopWorkerThen(new OfflineTaskWorker.OnShutdownListener() {
                @Override
                public void onShutdown() {
                    deleteTasks(selected);
                }
            });
        } else {
            deleteTasks(selected);
        }
    }

    private void deleteTasks(final ArrayList<OfflineTask> selected) {
        OfflineTask.deleteTasksAsync(selected, new UIDaoCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isDeleted) {
                // The worker restarts before the validity check, so downloads resume even if the
                // screen closed while deleting.
                OfflineTaskManager.getInstance().startWorker();
                if(UIUtils.isActivityInvalid(activity)) return;
                activity.mEditLeftButton.setClickable(true);
                activity.mEditRightButtonLayout.setClickable(true);
                // On failure the buttons are unlocked but rows and selection are left unchanged.
                if (!Utility.isTrue(isDeleted)) {
                    return;
                }
                for (OfflineTask task : selected) {
                    if (null != task) {
                        adapter.removeTaskById((long) task.getTaskId());
                        // Each removed task gets status -20 and goes to notifyTaskChanged so the
                        // manager's listeners receive it.
                        task.setStatus(-20);
                        OfflineTaskManager.getInstance().notifyTaskChanged(task);
                    }
                }
                adapter.clearSelection();
                // Once the last row is gone the delete panel is greyed and the empty hint replaces
                // the list.
                if (Utility.isEmpty(adapter)) {
                    activity.updateEditRightButton(0, true);
                    toggleContentVisibility(true);
                    showEmptyView();
                }
                activity.updateDiskSize();
                DialogUtils.showCircleProgress(activity, false);
            }
        });
    }

    void openTaskCenter() {
        if (!ActivityRecordMgr.getInstance().isActivityInStack(OfflineTaskCenterActivity.class)) {
            // The task center receives triggerPage; an instance already in the stack is reused,
            // and this screen finishes either way.
            OfflineTaskCenterActivity.start(activity, activity.topicId, activity.triggerPage);
        }
        activity.finish();
        TopicDownloadClkModel.create().buttonName("下载更多").track();
    }

    void toggleAllTasks() {
        // updateTaskButton marks the button selected when every task is idle, so selected means
        // start all and unselected means pause all.
        if (activity.mTaskRightButton.isSelected()) {
            boolean hasRunnable = adapter != null && adapter.hasRunnableTask();
            // isNetAvailable is true only on a mobile network; with runnable work there and mobile
            // downloads not yet allowed, the button stays locked while the dialog is open, and
            // either choice unlocks it.
            boolean isNetAvailable = NetworkUtils.isMobileNetwork();
            if (hasRunnable && !OfflineTaskManager.getInstance().isMobileDownloadAllowed()&& isNetAvailable) {
                activity.mTaskRightButtonLayout.setClickable(false);
                OfflineTaskManager.getInstance().showMobileConfirm(activity, new OnDoubleConfirmListener() {
                    @Override
                    public void onCancel() {
                        activity.mTaskRightButtonLayout.setClickable(true);
                    }

                    @Override
                    public void onConfirm() {
                        OfflineTaskManager.getInstance().allowMobileDownload();
                        activity.mTaskRightButtonLayout.setClickable(true);
                        startAllTasks(true);
                    }
                });
            } else {
                // Covers no runnable task, mobile downloads already allowed, or no mobile network;
                // the flag is passed on unchanged.
                startAllTasks(isNetAvailable);
            }
        } else {
            pauseAllTasks();
        }
    }

    private void updateTaskButton(boolean isAllPaused) {
        activity.mTaskRightButton.setText(isAllPaused ? R.string.start_all : R.string.pause_all);
        // This selected flag is the state toggleAllTasks reads on the next click.
        activity.mTaskRightButton.setSelected(isAllPaused);
    }

    private void pauseAllTasks() {
        if (adapter == null || !adapter.hasReadyTask()) return;

        // Looked up before the collection below, so the worker is only stopped if it is handling
        // one of this list's tasks.
        OfflineTask working = adapter.findTaskById(OfflineTaskManager.getInstance().getWorkerProgress());
        final ArrayList<OfflineTask> selected = adapter.getDownloadableTasks();
        if (Utility.isEmpty(selected)) return;

        DialogUtils.showCircleProgress(activity, true);
        activity.mTaskRightButtonLayout.setClickable(false);

        // Null entries are skipped when collecting the ids passed to markFinished.
        List<Long> pausing = new ArrayList<>();
        for (OfflineTask task : selected) {
            if (null != task) {
                pausing.add(Long.valueOf(task.getTaskId()));
            }
        }

        if (working != null) {
            OfflineTaskManager.getInstance().stopWorker();
        }
        OfflineTask.markFinished(pausing, new UIDaoCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isPaused) {
                // The worker restarts whatever the result, before the activity validity check.
                OfflineTaskManager.getInstance().startWorker();
                if(UIUtils.isActivityInvalid(activity)) return;

                activity.mTaskRightButtonLayout.setClickable(true);
                if (!Utility.isTrue(isPaused)) {
                    return;
                }
                for (OfflineTask task : selected) {
                    // Rows are patched locally with status 30 instead of being reloaded from the
                    // database.
                    task.setStatus(30);
                    adapter.replaceTask(task);
                }
                updateTaskButton(true);
                DialogUtils.showCircleProgress(activity, false);
            }
        });
        TopicDownloadClkModel.create().buttonName("全部暂停").track();
    }

    private void startAllTasks(final boolean isNetAvailable) {
        // A failed storage or network check returns before any button is locked.
        if (!OfflineTaskManager.getInstance().checkStorageAndNetwork()) return;

        // With no ready task there is nothing to reset, so only the worker is started.
        if (adapter == null || !adapter.hasReadyTask()) {
            OfflineTaskManager.getInstance().startWorker();
            return;
        }

        final List<OfflineTask> selected = adapter.getDownloadableTasks();
        if (Utility.isEmpty(selected)) return;

        DialogUtils.showCircleProgress(activity, true);
        activity.mTaskRightButtonLayout.setClickable(false);

        List<Long> starting = new ArrayList<>();
        for (OfflineTask task : selected) {
            if (null != task) {
                // On a mobile network, tasks not marked for Wi-Fi download get network type 2
                // before resetTasksAsync saves them.
                if(isNetAvailable && !task.isWifiDownload()) {
                    task.setNetworkType(2);
                }
                starting.add(Long.valueOf(task.getTaskId()));
            }
        }
        OfflineTask.resetTasksAsync(selected, new UIDaoCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isReset) {
                // The worker restarts only on success, and before the validity check, so it runs
                // even if the screen has closed.
                boolean success = Utility.isTrue(isReset);
                if(success){
                    OfflineTaskManager.getInstance().restartWorker();
                }
                if (UIUtils.isActivityInvalid(activity)) return;

                activity.mTaskRightButtonLayout.setClickable(true);
                if(success) {
                    for (OfflineTask task : selected) {
                        // Successful rows are patched with status 0 and the button switches to
                        // pause all.
                        task.setStatus(0);
                        adapter.replaceTask(task);
                    }
                    updateTaskButton(false);
                }
                // The progress dialog is dismissed on both outcomes.
                DialogUtils.showCircleProgress(activity, false);
            }
        });
        TopicDownloadClkModel.create().buttonName("全部开始").track();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadComicEvent event) {
        if(!UIUtils.isActivityInvalid(activity) && null != event && adapter != null) {
            adapter.extractTaskById(event.getComicId());
        }
    }

    void release() {
        // Also hides any progress dialog a pending database callback would otherwise leave
        // showing.
        DialogUtils.showCircleProgress(activity, false);
        OfflineTaskManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

}
