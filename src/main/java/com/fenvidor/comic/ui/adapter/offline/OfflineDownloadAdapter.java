/*
 * Drives a RecyclerView list of OfflineTask rows from which the user starts, pauses or selects
 * downloads. In select mode a tap toggles the task in selectedTasks; otherwise a completed task
 * opens its comic's detail page, and an unfinished one is started or paused according to its
 * status. Starting and pausing follow one order: reset the worker's current task to status 0 in
 * memory, stop the worker, store the new status asynchronously, then restart the worker in the
 * store callback. Lookup helpers let callers find, replace, remove or count tasks in the list.
 */
package com.fenvidor.comic.ui.adapter.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.features.offline.OfflineTaskWorker;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.ui.view.StatusImageView;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.tracker.entity.TopicDownloadClkModel;
import com.fenvidor.library.ui.view.KKProgressBar;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;

public class OfflineDownloadAdapter extends BaseRecyclerAdapter<OfflineTask> {
    /**
     * Selected tasks are matched by equals; the list is null until the first selection and is set
     * back to null by selectAll(false).
     */
    private ArrayList<OfflineTask> selectedTasks;
    private boolean selectMode;
    private OnTaskStatusChangedListener statusChangedListener;
    private OnTaskSelectedListener taskSelectedListener;

    public void setStatusChangedListener(OnTaskStatusChangedListener statusChangedListener) {
        this.statusChangedListener = statusChangedListener;
    }

    public void setTaskSelectedListener(OnTaskSelectedListener taskSelectedListener) {
        this.taskSelectedListener = taskSelectedListener;
    }

    // select --start--

    private void selectTask(OfflineTask task) {
        // Null rows are never selected, so a list that contains nulls can never read as all
        // selected.
        if (task == null) {
            return;
        }
        if (selectedTasks == null) {
            selectedTasks = new ArrayList<>();
            selectedTasks.add(task);
        } else {
            // Skips a task already present, so selectAll can run repeatedly without adding
            // duplicates.
            if (!selectedTasks.contains(task)) {
                selectedTasks.add(task);
            }
        }
    }

    private void deselectTask(OfflineTask task) {
        if (selectedTasks != null) {
            selectedTasks.remove(task);
        }
    }

    private boolean isTaskSelected(OfflineTask task) {
        return selectedTasks != null && selectedTasks.contains(task);
    }

    /**
     * Returns the field itself, not a copy, or null if nothing was ever selected or
     * selectAll(false) ran last.
     */
    public ArrayList<OfflineTask> getSelectedTasks() {
        return selectedTasks;
    }

    /**
     * Empties the list without redrawing rows or telling the listener.
     */
    public void clearSelection() {
        if (selectedTasks != null) {
            selectedTasks.clear();
        }
    }

    /**
     * 全选或全取消
     */
    public void selectAll(boolean allSelected) {
        // Ignored outside select mode and before items are set; in those cases neither the rows
        // nor the listener are updated.
        if (!selectMode || items == null) {
            return;
        }
        if (allSelected) {
            for (OfflineTask task : items) {
                selectTask(task);
            }
        } else {
            // The list is dropped rather than cleared, so the next selection creates a new one.
            selectedTasks = null;
        }
        notifyDataSetChanged();
        if (taskSelectedListener != null) {
            taskSelectedListener.onSelectionChanged();
        }
    }

    /**
     * 是否全部选中
     */
    public boolean isAllSelected() {
        // Compares counts only; e.g. 3 selected out of 3 rows gives true.
        return selectedTasks != null && items != null && selectedTasks.size() == items.size();
    }

    // select --end--

    public void setSelectMode(boolean selectMode) {
        // Redraws all rows so the select column and the margins change right away.
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void removeTaskById(long topicId) {
        if (items == null) {
            return;
        }
        int size = items.size();
        for (int index = 0; index < size; index++) {
            OfflineTask task = items.get(index);
            // Matches getTaskId against the argument and removes only the first hit.
            if (task != null && task.getTaskId() == topicId) {
                removeItem(index, index);
                break;
            }
        }
    }

    public void replaceTask(OfflineTask task) {
        if (task == null || items == null) {
            return;
        }
        // indexOf uses equals, so an updated task object equal to the stored one takes its slot; a
        // task not in the list is ignored, and the listener is not called.
        int position = items.indexOf(task);
        if (position >= 0) {
            items.set(position, task);
            notifyItemChanged(position);
            if (statusChangedListener != null) {
                statusChangedListener.onStatusChanged();
            }
        }
    }

    public OfflineTask extractTaskById(long topicId) {
        // Ids of zero or below never match, and this search compares getComicId rather than
        // getTaskId.
        if (items == null || topicId <= 0) {
            return null;
        }
        int size = items.size();
        for (int index = 0; index < size; index++) {
            OfflineTask task = items.get(index);
            if (task != null && task.getComicId() == topicId) {
                // The task is marked enabled and its row refreshed, which makes bindData show
                // summaryView2; the task is returned but stays in the list.
                task.setEnabled(true);
                notifyItemChanged(index);
                return task;
            }
        }
        return null;
    }

    /**
     * True as soon as one non-null task reports isRunnable.
     */
    public boolean hasReadyTask() {
        if (items != null) {
            for (OfflineTask task : items) {
                if (task != null && task.isRunnable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first task whose getTaskId equals chapterId, or null.
     */
    public OfflineTask findTaskById(int chapterId) {
        OfflineTask temp = null;
        if (items == null) {
            return null;
        }
        for (OfflineTask task : items) {
            if (task != null && task.getTaskId() == chapterId) {
                temp = task;
                break;
            }
        }
        return temp;
    }

    public ArrayList<OfflineTask> getDownloadableTasks() {
        // Null when items is unset, and an empty list when no task is runnable.
        ArrayList<OfflineTask> result = null;
        if (items != null) {
            result = new ArrayList<>();
            for (OfflineTask task : items) {
                if (task != null && task.isRunnable()) {
                    result.add(task);
                }
            }
        }
        return result;
    }

    /**
     * False for an empty list; otherwise true only if every non-null task is completed, finished
     * or failed, so a single task in any other state makes it false.
     */
    public boolean allTasksIdle() {
        int size = getItemCount();
        if (size > 0) {
            boolean result = true;
            for (OfflineTask task : items) {
                if (task == null) {
                    continue;
                }
                if (!task.isCompleted() && !task.isFinished() && !task.isFailed()) {
                    result = false;
                    break;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * Only runnable tasks that are not marked for WiFi download count.
     */
    public boolean hasRunnableTask() {
        if (getItemCount() > 0) {
            for (OfflineTask task : items) {
                if (task == null) {
                    continue;
                }
                if (task.isRunnable() && !task.isWifiDownload()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfflineDownloadHolder(ViewHolderUtils.inflate(parent, R.layout.holder_offline_download_item));
    }

    public interface OnTaskStatusChangedListener {
        void onStatusChanged();
    }

    private class OfflineDownloadHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Left margin in pixels for the title, summary and divider: wideWidth in select mode
         * leaves room for the select icon, and narrowWidth is used otherwise.
         */
        private final int wideWidth = UIUtils.getDimensionPixelSize(R.dimen.dimens_44dp);
        private final int narrowWidth = UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp);

        StatusImageView selectView, statusIcon;
        TextView titleView, summaryView1, summaryView2, summaryView3, gotoReadView;
        KKProgressBar progressBar;
        View summaryLayout, lineView;

        public OfflineDownloadHolder(View view) {
            super(view);
            selectView = (StatusImageView) findView(R.id.select);
            titleView = (TextView) findView(R.id.title);
            summaryView1 = (TextView) findView(R.id.summary1);
            summaryView2 = (TextView) findView(R.id.summary2);
            summaryView3 = (TextView) findView(R.id.summary3);
            progressBar = (KKProgressBar) findView(R.id.progress_bar);
            statusIcon = (StatusImageView) findView(R.id.status_icon);
            summaryLayout = findView(R.id.summary_layout);
            gotoReadView = (TextView) findView(R.id.goto_read);
            lineView = findView(R.id.line);

            // Progress is drawn on a 0 to 1024 scale, and bindData scales bytes to it.
            progressBar.setMaxValue(1024);
            setSelectIcons();
            setStatusIcons();
            view.setOnClickListener(this);
        }

        private void setSelectIcons() {
            selectView.putStatusImage(0, R.drawable.ic_download_unselected);
            selectView.putStatusImage(4, R.drawable.ic_download_selected);
        }

        private void setStatusIcons() {
            // Icon status 1 draws the paused drawable and 5 the downloading drawable; bindData
            // picks one per task status.
            statusIcon.putStatusImage(1, R.drawable.ic_offline_status_paused);
            statusIcon.putStatusImage(5, R.drawable.ic_offline_status_downloading);
        }

        @Override
        public void bindData(final int position) {
            final OfflineTask task = OfflineDownloadAdapter.this.getItem(position);
            if (task == null) {
                return;
            }
            if (selectMode) {
                UIUtils.setVisibility(selectView, View.VISIBLE);
                UIUtils.setLeftMargin(titleView, wideWidth);
                UIUtils.setLeftMargin(summaryLayout, wideWidth);
                UIUtils.setLeftMargin(lineView, wideWidth);
                selectView.setStatus(isTaskSelected(task) ? 4 : 0);
            } else {
                UIUtils.setVisibility(selectView, View.INVISIBLE);
                UIUtils.setLeftMargin(titleView, narrowWidth);
                UIUtils.setLeftMargin(summaryLayout, narrowWidth);
                UIUtils.setLeftMargin(lineView, narrowWidth);
            }
            // summaryView2 shows only for enabled tasks, such as one passed through
            // extractTaskById.
            UIUtils.setVisibility(summaryView2, task.isEnabled() ? View.VISIBLE : View.GONE);

            titleView.setText(task.getTitle());
            // Completed rows show the size and the read link instead of progress.
            if (task.isCompleted()) {
                UIUtils.setVisibility(summaryView1, View.VISIBLE);
                UIUtils.setVisibility(gotoReadView, View.VISIBLE);
                UIUtils.setVisibility(progressBar, View.INVISIBLE);
                UIUtils.setVisibility(statusIcon, View.INVISIBLE);
                UIUtils.setTextColor(summaryView3, R.color.color_999999);
                summaryView3.setText(Utility.formatSize(task.getImageSize()));
            } else {
                UIUtils.setVisibility(summaryView1, View.GONE);
                UIUtils.setVisibility(gotoReadView, View.INVISIBLE);
                UIUtils.setVisibility(progressBar, View.VISIBLE);
                UIUtils.setVisibility(statusIcon, View.VISIBLE);
                // Each listed status sets the text, its color and the icon; any other value leaves
                // them as this holder last set them.
                switch (task.getStatus()) {
                    case 0:
                    case 20:
                        UIUtils.setTextColor(summaryView3, R.color.color_999999);
                        summaryView3.setText(R.string.download_ready);
                        statusIcon.setStatus(1);
                        break;
                    case 30:
                        UIUtils.setTextColor(summaryView3, R.color.color_999999);
                        summaryView3.setText(R.string.download_paused);
                        statusIcon.setStatus(5);
                        break;
                    case 10:
                        UIUtils.setTextColor(summaryView3, R.color.color_999999);
                        summaryView3.setText(UIUtils.formatString(R.string.download_progress, Utility.formatSize(task.getProgress()), Utility.formatSize(task.getImageSize())));
                        statusIcon.setStatus(1);
                        break;
                    // Failure is the only case drawn in the primary color.
                    case -10:
                        UIUtils.setTextColor(summaryView3, R.color.colorPrimary);
                        summaryView3.setText(R.string.download_failure_and_try);
                        statusIcon.setStatus(5);
                        break;
                    default:
                        break;
                }
                long v = task.getImageSize();// total size
                // Skipped for size 0 to avoid dividing by zero; e.g. progress 512 of 2048 bytes
                // gives 512 * 1024 / 2048 = 256, a quarter of the bar.
                if (v > 0L) {
                    progressBar.setProgress((int) (task.getProgress() * 1024 / v));
                }
            }
        }

        /**
         * Starts the task without changing its stored network type.
         */
        private void startOnWifi(final OfflineTask task) {
            // The task whose id equals the worker's current getWorkerProgress value is put back to
            // status 0 in memory before the worker stops.
            OfflineTask taskOnWorking = findTaskById(OfflineTaskManager.getInstance().getWorkerProgress());
            if (taskOnWorking != null) {
                taskOnWorking.setStatus(0);
            }
            // Status 10 is written only after shutdown completes, and the worker restarts only
            // after that write reports back, so stopping, storing and restarting happen strictly
            // in that order.
            OfflineTaskManager.getInstance().stopWorkerThen(new OfflineTaskWorker.OnShutdownListener() {
                @Override
                public void onShutdown() {
                    task.updateStatusAsync(10, new UIDaoCallback() {
                        @Override
                        public void onCallback(Object sender) {
                            // The store callback delivers its result as a Boolean, which this path
                            // does not check.
                            handleResult((Boolean) sender);
                        }

                        public void handleResult(Boolean result) {
                            if (Log.isLoggable()) {
                                Log.debug(OfflineTaskWorker.TAG, "WiFi网络启动工作机.....");
                            }
                            OfflineTaskManager.getInstance().startWorker();
                        }
                    });
                }
            });
        }

        /**
         * Reached only on a mobile network: WiFi-only tasks still go through startOnWifi, and
         * otherwise mobile use needs earlier permission or confirmation in a dialog.
         */
        private void startDownload(final OfflineTask task) {
            if (task.isWifiDownload()) {
                startOnWifi(task);
            } else if (OfflineTaskManager.getInstance().isMobileDownloadAllowed()) {
                startOnMobile(task);
            } else {
                OfflineTaskManager.getInstance().showMobileConfirm(itemView.getContext(), new OnDoubleConfirmListener() {
                    // Cancelling leaves the task as it was.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Permission is recorded before the start, so the confirmation is kept for
                        // later checks of isMobileDownloadAllowed.
                        OfflineTaskManager.getInstance().allowMobileDownload();
                        startOnMobile(task);
                    }
                });
            }
        }

        private void startOnMobile(final OfflineTask task) {
            OfflineTask taskOnWorking = findTaskById(OfflineTaskManager.getInstance().getWorkerProgress());
            if (taskOnWorking != null) {
                taskOnWorking.setStatus(0);
            }
            OfflineTaskManager.getInstance().stopWorkerThen(new OfflineTaskWorker.OnShutdownListener() {
                @Override
                public void onShutdown() {
                    // Network type 2 is set in memory first and then stored together with status
                    // 10.
                    final int previousNet = task.getNetworkType();
                    task.setNetworkType(2);
                    task.updateStatusAndNetworkAsync(10,
                            2, new UIDaoCallback() {
                                @Override
                                public void onCallback(Object sender) {
                                    handleResult((Boolean) sender);
                                }

                                public void handleResult(Boolean result) {
                                    if (Log.isLoggable()) {
                                        Log.debug(OfflineTaskWorker.TAG, "Mobile网络启动工作机.....");
                                    }
                                    // start another working thread.
                                    OfflineTaskManager.getInstance().startWorker();
                                    // If storing failed, the in-memory network type is put back;
                                    // the worker has been started either way.
                                    if (!Utility.isTrue(result)) {
                                        task.setNetworkType(previousNet);
                                    }
                                }
                            });
                }
            });
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            final OfflineTask task = OfflineDownloadAdapter.this.getItem(position);
            if (task == null) {
                return;
            }
            // In select mode a tap only toggles the selection and updates the icon directly.
            if (selectMode) {
                if (isTaskSelected(task)) {
                    deselectTask(task);
                    selectView.setStatus(0);
                } else {
                    selectTask(task);
                    selectView.setStatus(4);
                }
                if (taskSelectedListener != null) {
                    taskSelectedListener.onSelectionChanged();
                }
            } else if (task.isCompleted()) {
                // A completed task opens its comic with detail type 0.
                LaunchComicDetail.of(task.getComicId()).setDetailType(0).launch(itemView.getContext());
            } else {
                // Statuses 0, 20, 30 and -10 start the task, 10 pauses it, and any other status is
                // ignored.
                switch (task.getStatus()) {
                    case 0:
                    case 30:
                    case 20:
                    case -10:
                        TopicDownloadClkModel.create().buttonName("开始下载触发").track();
                        // Nothing starts unless the manager's storage and network check passes.
                        if (OfflineTaskManager.getInstance().checkStorageAndNetwork()) {
                            if (NetworkUtils.isMobileNetwork()) {
                                startDownload(task);
                            } else {
                                startOnWifi(task);
                            }
                        }
                        break;
                    case 10:
                        // Pausing follows the same stop, store and restart order as starting, but
                        // stores status 30.
                        OfflineTask taskOnWorking = findTaskById(OfflineTaskManager.getInstance().getWorkerProgress());
                        if (taskOnWorking != null) {
                            taskOnWorking.setStatus(0);
                        }
                        OfflineTaskManager.getInstance().stopWorkerThen(new OfflineTaskWorker.OnShutdownListener() {
                            @Override
                            public void onShutdown() {
                                task.updateStatusAsync(30, new UIDaoCallback() {
                                    @Override
                                    public void onCallback(Object sender) {
                                        handleResult((Boolean) sender);
                                    }

                                    public void handleResult(Boolean result) {
                                        OfflineTaskManager.getInstance().startWorker();
                                        // The status listener is told only when the pause was
                                        // stored.
                                        if (Utility.isTrue(result) && statusChangedListener != null) {
                                            statusChangedListener.onStatusChanged();
                                        }
                                    }
                                });
                            }
                        });
                        TopicDownloadClkModel.create().buttonName("暂停触发").track();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
