/*
 * Drives the offline download list of Nav34Fragment. It loads every offline topic from the
 * database and fills an adapter that this class owns. It also toggles the parent's edit header and
 * the fragment's bottom edit bar, select-all button and delete button, reaching the fragment's
 * fields directly. Deletion stops the offline worker, deletes the tasks asynchronously, restarts
 * the worker and removes the matching rows. Task progress and completion update single rows in
 * place.
 */
package com.fenvidor.comic.features.nav3;

import android.support.v4.app.Fragment;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.db.model.OfflineTopicModel;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.features.offline.OfflineTaskManager;
import com.fenvidor.comic.features.offline.OfflineTaskWorker;
import com.fenvidor.comic.ui.adapter.nav3.Nav34SubAdapter;
import com.fenvidor.comic.ui.adapter.offline.OnTaskSelectedListener;
import com.fenvidor.comic.util.DialogUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.tracker.entity.MyDownloadClkModel;

import java.util.Collection;
import java.util.List;

public class Nav34Controller {

    private Nav34Fragment fragment;
    /**
     * Created by the first non-empty showTopics call and reused afterwards.
     */
    private Nav34SubAdapter adapter;

    public Nav34Controller(Nav34Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 加载下载任务
     */
    void loadOfflineTopics() {
        OfflineTopicModel.loadAll(new UIDaoCallback() {
            public void onTopicsLoaded(List<OfflineTopicModel> offlineTopics) {
                // Results that arrive after the fragment has become invalid are ignored.
                if (UIUtils.isFragmentInvalid(fragment)) {
                    return;
                }
                showTopics(offlineTopics);
            }

            @Override
            public void onCallback(Object result) {
                onTopicsLoaded((List<OfflineTopicModel>) result);
            }
        });
    }

    public void showTopics(List<OfflineTopicModel> offlineTopics) {
        // An empty list shows the empty view, turns off editing and the visible hint, and empties
        // the adapter while leaving select mode.
        if (Utility.isEmpty((Collection<?>) offlineTopics)) {
            setEmptyViewVisible(true);
            fragment.dispatchVisibleHint(false);
            setEditEnabled(false);
            if (adapter != null) {
                adapter.clearSelection();
                adapter.clearItems();
                adapter.setSelectMode(false); // 清空缓存列表之后，也要退出编辑模式
            }
        } else {
            setEditEnabled(true);
            setEmptyViewVisible(false);
            if (adapter == null) {
                adapter = new Nav34SubAdapter();
                adapter.setTaskSelectedListener(new OnTaskSelectedListener() {
                    @Override
                    public void onSelectionChanged() {
                        // The left button turns to cancel when every row is selected. The delete
                        // button is enabled while anything is selected.
                        boolean isAllSelected = adapter.isAllSelected();
                        fragment.mEditLeftButton.setSelected(isAllSelected);
                        fragment.mEditLeftButton.setText(isAllSelected ? R.string.cancel : R.string.select_all);

                        setRightButtonEnabled(adapter.hasSelection());
                    }
                });
                adapter.setItems(offlineTopics);
                fragment.mRecyclerView.setAdapter(adapter);
            } else {
                adapter.setItems(offlineTopics);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 有数据才支持编辑
     */
    private void setEditEnabled(boolean enable) {
        // The parent is told only when it is a Nav3Fragment. The left button's clickability is set
        // in every case.
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof Nav3Fragment) {
            ((Nav3Fragment) parentFragment).dispatchVisibleHint(enable);
        }
        fragment.mEditLeftButton.setClickable(enable);
    }

    private void setParentHeaderVisible(boolean visible) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment instanceof Nav3Fragment) {
            ((Nav3Fragment) parentFragment).setEditState(visible);
        }
    }

    private void setRightButtonEnabled(boolean enable) {
        fragment.mEditRightButton.setClickable(enable);
        // The delete button's color follows its enabled state.
        fragment.mEditRightButton.setBackgroundColor(UIUtils.getColor(enable ? R.color.colorPrimary : R.color.color_FABBBB));
    }

    private void setEmptyViewVisible(boolean visible) {
        UIUtils.setVisibility(fragment.mEmptyView, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新底部编辑区、调整列表大小、退出编辑区
     */
    void updateEditLayout(boolean editing) {
        if (!UIUtils.isFragmentInvalid(fragment)) {
            if (fragment.mEditButtonLayout != null && fragment.mRecyclerView != null) {
                UIUtils.setVisibility(fragment.mEditButtonLayout, editing ? View.VISIBLE : View.GONE);
                // Editing adds a bottom margin of 48dp plus one pixel. For example, where 48dp is
                // 144px the margin is 145px. Otherwise the margin is zero.
                UIUtils.setBottomMargin(fragment.mRecyclerView, editing ? UIUtils.getDimensionPixelSize(R.dimen.dimens_48dp) + 1 : 0); // 1px是粉色分隔线
                // Computed once, because it decides both the select-mode update and the delete
                // button state.
                boolean isEmpty = Utility.isEmpty(adapter);
                if (!isEmpty) {
                    adapter.setSelectMode(editing);
                    adapter.notifyDataSetChanged();
                }
                if (editing) {
                    // With an empty adapter the delete button stays disabled.
                    setRightButtonEnabled(isEmpty ? false : adapter.hasSelection());
                }
            }
        }
    }

    /**
     * 全选、取消全选
     */
    void toggleSelectAll() {
        // Selection follows the left button's current selected state: selectAll receives that
        // state, and the label becomes cancel when it is true.
        final boolean selected = fragment.mEditLeftButton.isSelected();
        if (!Utility.isEmpty(adapter)) {
            adapter.selectAll(selected);
            fragment.mEditLeftButton.setText(selected ? R.string.cancel : R.string.select_all);
            MyDownloadClkModel.create().buttonName(selected ? "全选" : "取消全选").track();
        }
    }

    /**
     * 删除按钮
     */
    void deleteSelected() {
        if (adapter != null) {
            final List<Long> ids = adapter.getSelectedIds();
            if (!Utility.isEmpty((Collection<?>) ids)) {
                // Shows a progress dialog and blocks editing and delete until the deletion
                // finishes.
                DialogUtils.showCircleProgress(fragment.getActivity(), true);
                setEditEnabled(false);
                fragment.mEditRightButton.setClickable(false);
                // The offline worker is stopped before any task rows are deleted.
                OfflineTaskManager.getInstance().stopWorkerThen(new OfflineTaskWorker.OnShutdownListener() {
                    @Override
                    public void onShutdown() {
                        OfflineTask.deleteByTopicIdsAsync(ids, new UIDaoCallback() {
                            public void onDeleted(Boolean aBoolean) {
                                // The worker restarts before the fragment check, so it resumes
                                // even if the fragment is gone.
                                OfflineTaskManager.getInstance().startWorker();
                                if (!UIUtils.isFragmentInvalid(fragment)) {
                                    setEditEnabled(true);
                                    fragment.mEditRightButton.setClickable(true);
                                    // Removes each deleted id from the adapter, skipping null ids.
                                    for (Long id : ids) {
                                        if (id != null) {
                                            adapter.removeTopic(id);
                                        }
                                    }
                                    adapter.clearSelection();
                                    // If every row is gone, the empty state is shown and the
                                    // parent's edit header is hidden.
                                    if (Utility.isEmpty(adapter)) {
                                        showTopics(null);
                                        setParentHeaderVisible(false);
                                    }
                                    // The progress dialog is dismissed only while the fragment is
                                    // still valid.
                                    DialogUtils.showCircleProgress(fragment.getActivity(), false);
                                }
                            }

                            @Override
                            public void onCallback(Object result) {
                                onDeleted((Boolean) result);
                            }
                        });
                        // Tracked once the delete is requested, without waiting for it to finish.
                        MyDownloadClkModel.create().buttonName("删除").track();
                    }
                });
            }
        }
    }

    void onTaskFinished(OfflineTask task) {
        // Only a completed task updates its row.
        if (task.isCompleted()) {
            if (adapter != null) {
                adapter.updateFromTask(task.getTopicId(), task);
            }
        }
    }

    void onTaskProgress(OfflineTask task) {
        if (adapter != null) {
            // Progress updates the cached byte count of the task's topic row.
            adapter.updateCachedBytes(task.getTopicId(), task.getProgress());
        }
    }
}
