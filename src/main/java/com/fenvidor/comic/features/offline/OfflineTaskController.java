/*
 * Drives the offline-download selection page for one topic: it keeps an OfflineTaskAdapter in step
 * with stored tasks, the latest reading history and the server's comic list, and turns the user's
 * selection into saved download tasks. The constructor registers with the OfflineTaskManager
 * singleton, so task changes flow into the adapter through onTaskChanged until release()
 * unregisters it. Stored tasks and history are read through XMDatabaseManager's
 * onProcess/onCallback pair, while loadTopicComics fetches comics over REST and writes their view
 * order back. startDownload checks storage, network and mobile-data consent before
 * createDownloadTasks saves tasks, notifies listeners, starts the worker and opens the download
 * center.
 */
package com.fenvidor.comic.features.offline;

import android.content.ContentValues;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.db.XMDatabaseManager;
import com.fenvidor.comic.db.model.TopicDetailModel;
import com.fenvidor.comic.db.model.TopicHistoryModel;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.TopicDownloadResponse;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.ReadRecord;
import com.fenvidor.comic.ui.adapter.offline.OfflineTaskAdapter;
import com.fenvidor.comic.ui.adapter.offline.OnTaskSelectedListener;
import com.fenvidor.comic.ui.listener.OnDoubleConfirmListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.DaoProcessCallback;
import com.fenvidor.library.tracker.entity.OffLineDownloadPageClkModel;
import com.fenvidor.library.tracker.entity.StartLoadModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 离线任务页面逻辑
 **/
public class OfflineTaskController implements OfflineTaskManager.TaskListener {
    /**
     * Starts true and latches to false once any non-null comic in a loaded list is not free;
     * nothing sets it back to true, so one paid list keeps it false for this controller's life. It
     * feeds the paid flag sent with StartLoadModel.
     */
    private boolean allFree = true;
    private OfflineTaskCenterActivity activity;
    private OfflineTaskAdapter adapter;
    /**
     * Stays null until a load with at least one comic succeeds, so a download tracked before that
     * sends a null topic name.
     */
    private String topicTitle;

    public OfflineTaskController(OfflineTaskCenterActivity activity) {
        this.activity = activity;
        // From here on every manager change notice reaches onTaskChanged; the singleton keeps
        // referencing this controller until release() removes it.
        OfflineTaskManager.getInstance().addListener(this);

        adapter = new OfflineTaskAdapter();
        adapter.setOnTaskSelectedListener(new OnTaskSelectedListener() {
            @Override
            public void onSelectionChanged() {
                // Each selection change pushes the selected count, whether more can be selected,
                // and the selected image size to the activity.
                activity.updateSelectedCount(Utility.size(adapter.getSelectedComics()));
                activity.updateSelectAllButton(adapter.canSelectMore());
                activity.updateDiskSize(adapter.getTotalImageSize());
            }
        });

        loadOfflineTasks();
    }

    // load downloaded task.
    @SuppressWarnings("unchecked")
    private void loadOfflineTasks() {
        // onProcess returns a two-slot array of [task list, latest history], and applyData reads
        // it back by index, so both must keep the same slot order.
        XMDatabaseManager.getInstance().execute(new DaoProcessCallback<Object[]>() {
            @Override
            public Object[] onProcess() {
                return queryData();
            }

            public Object[] queryData() {
                return new Object[]{
                        OfflineTask.queryByTopic(activity.topicId),
                        TopicHistoryModel.findLatest(activity.topicId)
                };
            }

            @Override
            public void onCallback(Object[] data) {
                applyData(data);
            }

            public void applyData(Object[] data) {
                // The database callback can arrive after the page is gone; touching the adapter or
                // views then is skipped.
                if (UIUtils.isActivityInvalid(activity)) {
                    return;
                }

                Object taskObject = data[0];
                if (taskObject != null) {
                    List<OfflineTask> tasks = (List<OfflineTask>) taskObject;

                    // Statuses are cleared before re-adding so tasks removed since the last load
                    // lose their old status; only enabled tasks are marked queued, but every
                    // task's status is set.
                    adapter.clearStatuses();
                    for (OfflineTask task : tasks) {
                        if (task.isEnabled()) {
                            adapter.addQueuedId(task.getComicId());
                        }
                        adapter.updateStatus(task.getComicId(), task.getStatus());
                    }
                }

                Object history = data[1];
                if (history instanceof TopicHistoryModel) {
                    TopicHistoryModel model = (TopicHistoryModel) history;
                    // Marks the comic from the most recent history entry as the active one in the
                    // list.
                    adapter.setActiveComicId(model.comicId);
                }

                activity.setRightButtonEnabled(!adapter.isTaskListEmpty());

                // A refresh is only needed when something was applied; before showComics attaches
                // the adapter there is nothing to notify, and setAdapter later binds with these
                // statuses already in place.
                if (taskObject != null || history != null) { // should refresh item status;
                    if (activity.mRecyclerView.getAdapter() != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }


    // load comics of topic;
    void loadTopicComics() {

        // The sort icon's selected state picks the order, and the header text stays unclickable
        // until onLoadingChanged, so a second sort request cannot start while one is running.
        final boolean desc = activity.mHeaderSortIconView.isSelected();
        String order = desc ? "desc" : "asc";
        activity.mHeaderSortTextView.setClickable(false);
        APIRestClient.getInstance().loadOfflineTopicDownload(activity.topicId, order,
                new SimpleCallback<TopicDownloadResponse>(activity) {
                    @Override
                    protected void onSuccess(TopicDownloadResponse resp) {
                        List<Comic> comics = resp.getComics();
                        int count = Utility.size(comics);
                        // An empty or missing list is shown as the plain empty hint, without the
                        // retry action.
                        if (count <= 0) {
                            onNullResponse();
                            return;
                        }

                        topicTitle = resp.getTopicTitle();

                        Comic comic;
                        ArrayList<ContentValues> valuesList = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            comic = comics.get(i);
                            if (comic == null) {
                                continue;
                            }
                            if (allFree) {
                                allFree = comic.isFree();
                            }

                            // Order always rises with ascending position whatever the sort: with
                            // count 5 and desc, index 0 gets 4 and index 4 gets 0; with asc, index
                            // i gets i. Skipped null comics still use up their index.
                            comic.setOrder(desc ? count - 1 - i : i);

                            valuesList.add(OfflineTask.buildViewOrderValues(comic.getId(), comic.getOrder()));
                        }

                        showComics(comics, resp.getReadRecords());

                        // The title and view orders are stored only after the list is shown, using
                        // the orders just assigned above.
                        TopicDetailModel.updateTitle(resp.getTopicId(), resp.getTopicTitle());
                        OfflineTask.updateViewOrders(valuesList);
                    }

                    @Override
                    protected void onRawResponse(Response<TopicDownloadResponse> response, TopicDownloadResponse resp) {
                        onNullResponse();
                    }

                    @Override
                    protected void onNullResponse() {
                        showEmptyState(false);
                    }

                    @Override
                    protected void onLoadingChanged(boolean responded) {
                        // Re-enables sorting whatever the outcome; a false value means no response
                        // arrived, so the empty view offers a retry.
                        activity.mHeaderSortTextView.setClickable(true);
                        if (!responded) {
                            showEmptyState(true);
                        }
                    }
                });
    }

    // show comic list;
    private void showComics(List<Comic> comics, List<ReadRecord> readRecords) {

        // Passing false shows the recycler view and hides the empty view; true does the reverse.
        setListVisible(false);
        adapter.setItems(comics);

        if (!Utility.isEmpty(readRecords)) {
            for (ReadRecord record : readRecords) {
                if (record != null && record.isHasRead()) {
                    // Comics the server reports as read go into the same queued set that enabled
                    // stored tasks use.
                    adapter.addQueuedId(record.getId());
                }
            }
        }

        // The first load attaches the adapter; later loads, such as after a sort change, only
        // notify it.
        if (activity.mRecyclerView.getAdapter() == null) {
            activity.mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void showEmptyState(boolean notifyError) {
        setListVisible(true);
        // True installs a tap-to-retry that reruns loadTopicComics; false clears the listener so
        // the empty hint does nothing when tapped.
        if (notifyError) {
            // need to try again;
            activity.mEmptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTopicComics();
                }
            });
            activity.mEmptyView.setImageResource(R.drawable.ic_try_again);
        } else {
            activity.mEmptyView.setOnClickListener(null);
            activity.mEmptyView.setImageResource(R.drawable.ic_empty_hint);
        }
    }

    private void setListVisible(boolean hasData) {
        UIUtils.setVisibility(activity.mRecyclerView, hasData ? View.INVISIBLE : View.VISIBLE);
        UIUtils.setVisibility((View) activity.mEmptyView, !hasData ? View.INVISIBLE : View.VISIBLE);
    }

    // 当前主题库下的漫画全部选中
    void selectAll(boolean selected) {
        if (adapter != null) {
            adapter.setAllSelected(selected);
            // The tracking label follows the requested state: selecting all or clearing all.
            trackButtonClick(selected ? "全选" : "取消全选");
        }
    }

    // 下载操作
    void startDownload() {
        if (adapter == null) {
            return;
        }

        final List<Comic> selectedComics = adapter.getSelectedComics();
        if (Utility.isEmpty(selectedComics)) {
            return;
        }

        // check network && storage;
        if (!OfflineTaskManager.getInstance().checkStorageAndNetwork()) {
            return;
        }

        // Goes straight on when mobile data was already allowed or the device is not on mobile,
        // passing the real mobile state so each task records its network type.
        if (OfflineTaskManager.getInstance().isMobileDownloadAllowed() || !NetworkUtils.isMobileNetwork()) {
            createDownloadTasks(selectedComics, NetworkUtils.isMobileNetwork());
            return;
        }

        // do mobile download confirm;
        activity.mFooterRightButtonLayout.setClickable(false);

        // The button stays disabled while the dialog is up; cancel re-enables it, while confirm
        // leaves it to createDownloadTasks, which re-enables it after saving.
        OfflineTaskManager.getInstance().showMobileConfirm(activity, new OnDoubleConfirmListener() {
            @Override
            public void onCancel() { // cancel;
                activity.mFooterRightButtonLayout.setClickable(true);
            }

            @Override
            public void onConfirm() { // confirm;
                // The consent is kept in the manager's field, so later downloads in the same
                // process skip this dialog.
                OfflineTaskManager.getInstance().allowMobileDownload();
                createDownloadTasks(selectedComics, true);
            }
        });

    }

    private void createDownloadTasks(final List<Comic> comics, final boolean mobile) {
        activity.mFooterRightButtonLayout.setClickable(false);
        // The button and progress dialog are restored only when the activity is still valid in
        // applyTasks; release() also hides the progress dialog.
        DialogUtils.showCircleProgress(activity, true);

        XMDatabaseManager.getInstance().execute(new DaoProcessCallback<List<OfflineTask>>() {
            @Override
            public List<OfflineTask> onProcess() {
                return queryTasks();
            }

            public List<OfflineTask> queryTasks() {
                List<OfflineTask> tasks = new ArrayList<>();

                // Computed once and passed to every createFromComic call in this batch, while each
                // task's own view order is then set from its comic's order.
                final int viewOrder = OfflineTask.nextTopicOrder(activity.topicId);
                OfflineTask task;
                for (Comic comic : comics) {
                    // Only comics with a positive id that can be viewed become tasks, and a task
                    // whose save fails is left out of the returned list.
                    if (comic != null && comic.getId() > 0 && comic.isCanView()) {
                        task = OfflineTask.createFromComic(comic, adapter.isQueued(comic.getId()),
                                viewOrder, activity.triggerPage);
                        // 2: mobile network, 1: otherwise
                        task.setNetworkType(mobile ? 2 : 1);
                        task.setViewOrder(comic.getOrder());

                        if (task.saveOrUpdate()) {
                            tasks.add(task);
                        }
                    }
                }

                return tasks;
            }

            @Override
            public void onCallback(List<OfflineTask> data) {
                applyTasks(data);
            }

            public void applyTasks(List<OfflineTask> data) {
                // The download click is tracked before the validity check, so it is recorded even
                // if the page has already closed.
                trackButtonClick("下载"); // 下载按钮;
                if (UIUtils.isActivityInvalid(activity)) {
                    return;
                }
                for (OfflineTask task : data) {
                    // Each saved task is announced so every listener, this controller included,
                    // updates its status before the worker starts.
                    OfflineTaskManager.getInstance().notifyTaskChanged(task);
                }

                activity.mFooterRightButtonLayout.setClickable(true);
                activity.setRightButtonEnabled(!adapter.isTaskListEmpty());
                OfflineTaskManager.getInstance().startWorker();
                OfflineDownloadCenterActivity.start(activity, activity.topicId, activity.triggerPage, "OffLineDownloadPage");

                DialogUtils.showCircleProgress(activity, false);

                // The paid flag is the inverse of allFree, so it is true if any comic in any
                // loaded list was not free.
                StartLoadModel.create().triggerPage(activity.triggerPage)
                        .topicId(activity.topicId).topicName(topicTitle).setPaidComic(!allFree)
                        .track();
            }
        });
    }

    @Override
    public void onTaskChanged(OfflineTask task) {
        // Notices for paused tasks do not change the shown status.
        if (adapter == null || task.isPaused()) {
            return;
        }

        adapter.updateStatus(task.getComicId(), task.getStatus());
    }

    void refresh() {
        if (adapter != null) {
            // Disk size is updated at once from the current selection, while statuses are reloaded
            // through loadOfflineTasks.
            activity.updateDiskSize(adapter.getTotalImageSize());
        }
        loadOfflineTasks();
    }

    void release() {
        // Must be called when the page ends so the singleton stops holding this controller and no
        // progress dialog is left showing.
        DialogUtils.showCircleProgress(activity, false);
        OfflineTaskManager.getInstance().removeListener(this);
    }

    void trackButtonClick(String name) {
        OffLineDownloadPageClkModel.create()
                .buttonName(name)
                .track();
    }
}
