/*
 * Drives a RecyclerView list of OfflineTopicModel rows, one per topic, with an optional select
 * mode that keeps the ids of checked topics in selectedIds. Callers push download updates in
 * through updateFromTask and updateCachedBytes. Each of these finds the row by topicId, changes
 * its model and refreshes only that row. Each bind lays the row out for select or normal mode and
 * shows either a finished summary or a progress bar scaled to 1024. It reloads the cover unless
 * the one-shot skipImageLoad flag applies. Selection changes from selectAll and from the select
 * icon are reported through OnTaskSelectedListener.
 */
package com.fenvidor.comic.ui.adapter.nav3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.db.model.OfflineTopicModel;
import com.fenvidor.comic.features.offline.OfflineDownloadCenterActivity;
import com.fenvidor.comic.features.offline.OfflineTask;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.adapter.offline.OnTaskSelectedListener;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.view.StatusImageView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.ui.view.KKProgressBar;

import java.util.ArrayList;

public class Nav34SubAdapter extends BaseRecyclerAdapter<OfflineTopicModel> {
    /**
     * One-shot flag: when true, the next bind of a holder already showing that topic's cover
     * skips reloading it and clears the flag again.
     */
    private boolean skipImageLoad;
    /**
     * Read by every bind and click; setSelectMode does not refresh the list, so visible rows
     * change layout only after the caller triggers a redraw.
     */
    private boolean selectMode;
    /**
     * Created lazily on the first selection and never set back to null here, so both null and
     * empty mean nothing is selected; it holds topicIds without duplicates.
     */
    private ArrayList<Long> selectedIds;
    private OnTaskSelectedListener taskSelectedListener;

    public void setTaskSelectedListener(OnTaskSelectedListener taskSelectedListener) {
        this.taskSelectedListener = taskSelectedListener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * 全选或全取消
     */
    public void selectAll(boolean allSelected) {
        // Clearing keeps the list object; when it was never created there are no rows to redraw,
        // but the listener is still told.
        if (!allSelected) {
            if (selectedIds != null) {
                selectedIds.clear();
                skipImageLoad = false;
                notifyDataSetChanged();
            }
            if (taskSelectedListener != null) {
                taskSelectedListener.onSelectionChanged();
            }
        } else {
            // Adds the topicId of every non-null row; selectItem skips ids already present, so
            // calling this twice still leaves one entry per topic.
            int size = getItemCount();
            for (int index = 0; index < size; index++) {
                OfflineTopicModel model = items.get(index);
                if (model == null) {
                    continue;
                }
                long id = model.topicId;
                selectItem(id);
            }
            // Reset so the full redraw reloads every cover instead of letting one row skip it.
            skipImageLoad = false;
            notifyDataSetChanged();
            if (taskSelectedListener != null) {
                taskSelectedListener.onSelectionChanged();
            }
        }
    }

    /**
     * Appends the id only if absent, which keeps the selectedIds size comparable to getItemCount()
     * in isAllSelected.
     */
    private void selectItem(long id) {
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
            selectedIds.add(id);
        } else {
            if (!selectedIds.contains(id)) {
                selectedIds.add(id);
            }
        }
    }

    private void deselectItem(long id) {
        if (!Utility.isEmpty(selectedIds)) {
            // The long argument boxes to Long, so ArrayList.remove(Object) runs and removes by
            // value, not by index.
            selectedIds.remove(id);
        }
    }

    private boolean isSelected(long id) {
        return selectedIds != null && selectedIds.contains(id);
    }

    /**
     * Returns the field itself, not a copy, or null before any selection.
     */
    public ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * 是否全部选中
     */
    public boolean isAllSelected() {
        // True only when the number of selected ids equals the row count, e.g. 5 ids for 5 rows;
        // an empty adapter with an already created, empty list also counts as all selected.
        return selectedIds != null && selectedIds.size() == getItemCount();
    }

    public boolean hasSelection() {
        return selectedIds != null && selectedIds.size() > 0;
    }

    /**
     * Unlike selectAll(false), this neither redraws rows nor notifies the listener.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * Only the first row with a matching topicId is removed.
     */
    public void removeTopic(long topicId) {
        int size = getItemCount();
        for (int index = 0; index < size; index++) {
            OfflineTopicModel model = items.get(index);
            if (model != null && model.topicId == topicId) {
                removeItem(index, index);
                break;
            }
        }
    }

    public void updateFromTask(long topicId, OfflineTask task) {
        int size = getItemCount();
        for (int index = 0; index < size; index++) {
            OfflineTopicModel model = items.get(index);
            if (model != null && model.topicId == topicId) {
                // Each call counts one more downloaded item and adds the task's progress to the
                // topic total; e.g. downloadedCount 2 and progress 300, with a task reporting 100,
                // become 3 and 400.
                model.downloadedCount++;
                model.progress += task.getProgress();
                // The stored sort order is what bindData reads back through getSortOrder() to pick
                // the status icon.
                model.setSortOrder(task.getStatus());
                // Cleared so this row's cover is reloaded when it is rebound.
                skipImageLoad = false;
                notifyItemChanged(index);
                break;
            }
        }
    }

    public void updateCachedBytes(long topicId, long cachedBytes) {
        int size = getItemCount();
        for (int index = 0; index < size; index++) {
            OfflineTopicModel model = items.get(index);
            if (model != null && model.topicId == topicId) {
                // The byte count is kept in lastReadTime, which bindData adds to progress for the
                // bar and the size text.
                model.lastReadTime = cachedBytes;
                // Set just before notifyItemChanged so the rebind of this row can skip reloading
                // its unchanged cover.
                skipImageLoad = true;
                notifyItemChanged(index);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Nav34ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_nav34_item));
    }

    private class Nav34ViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * Pixel sizes resolved once per holder; select mode uses coverWidth and wideTextWidth as
         * left margins to make room for the select icon, and normal mode uses the smaller ones.
         */
        private final int wideTextWidth = UIUtils.getDimensionPixelSize(R.dimen.dimens_160dp);
        private final int narrowTextWidth = UIUtils.getDimensionPixelSize(R.dimen.dimens_128dp);
        private final int smallMargin = UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp);
        private final int coverWidth = UIUtils.getDimensionPixelSize(R.dimen.dimens_48dp);

        StatusImageView selectIcon;
        SimpleDraweeView coverImage;
        TextView titleText, summaryText1, summaryText2;
        KKProgressBar progressBar;
        ImageView statusIcon;
        /**
         * The topicId whose cover was last requested into coverImage; it is null until the first
         * load and is compared with the bound model to decide whether skipImageLoad may apply.
         */
        private Long loadedTopicId;

        public Nav34ViewHolder(View view) {
            super(view);
            selectIcon = (StatusImageView) findView(R.id.select);
            coverImage = (SimpleDraweeView) findView(R.id.image);
            titleText = (TextView) findView(R.id.title);
            summaryText1 = (TextView) findView(R.id.summary1);
            summaryText2 = (TextView) findView(R.id.summary2);
            progressBar = (KKProgressBar) findView(R.id.progress_bar);
            statusIcon = (ImageView) findView(R.id.status_icon);

            selectIcon.setOnClickListener(this);
            view.setOnClickListener(this);
            setSelectIcons();
            // Progress is drawn on a 0 to 1024 scale, and bindData scales bytes to it.
            progressBar.setMaxValue(1024);
        }

        private void setSelectIcons() {
            selectIcon.putStatusImage(0, R.drawable.ic_download_unselected);
            selectIcon.putStatusImage(4, R.drawable.ic_download_selected);
        }

        @Override
        public void bindData(int position) {
            OfflineTopicModel model = Nav34SubAdapter.this.getItem(position);
            if (model == null) {
                return;
            }
            // Bytes shown as done: the downloaded progress plus the cached bytes stored by
            // updateCachedBytes.
            long progress = model.progress + model.lastReadTime;

            titleText.setText(model.title);

            if (selectMode) {
                UIUtils.setVisibility(selectIcon, View.VISIBLE);
                UIUtils.setLeftMargin(coverImage, coverWidth);
                UIUtils.setLeftMargin(titleText, wideTextWidth);
                UIUtils.setLeftMargin(summaryText1, wideTextWidth);
                UIUtils.setLeftMargin(summaryText2, wideTextWidth);
                // Status 4 draws the selected drawable and 0 the unselected one, as registered in
                // setSelectIcons.
                selectIcon.setStatus(isSelected(model.topicId) ? 4 : 0);
            } else {
                UIUtils.setVisibility(selectIcon, View.INVISIBLE);
                UIUtils.setLeftMargin(coverImage, smallMargin);
                UIUtils.setLeftMargin(titleText, narrowTextWidth);
                UIUtils.setLeftMargin(summaryText1, narrowTextWidth);
                UIUtils.setLeftMargin(summaryText2, narrowTextWidth);
            }

            if (model.isFinished()) { // all completed.
                UIUtils.setVisibility(progressBar, View.INVISIBLE);
                UIUtils.setVisibility(statusIcon, View.INVISIBLE);
                summaryText2.setText(Utility.formatSize(model.total));
                summaryText1.setText(UIUtils.formatString(R.string.offline_topic_download1, model.downloadedCount));
            } else {
                UIUtils.setVisibility(progressBar, View.VISIBLE);
                UIUtils.setVisibility(statusIcon, View.VISIBLE);
                int status = model.getSortOrder();
                if (status == 10) {
                    statusIcon.setImageResource(R.drawable.ic_offline_status_paused);
                } else if (model.allPaused) {
                    statusIcon.setImageResource(R.drawable.ic_offline_status_downloading);
                }
                // Skipped when total is 0 to avoid dividing by zero; e.g. progress 300 of total
                // 1200 gives 300 * 1024 / 1200 = 256, a quarter of the bar.
                if (model.total > 0) {
                    progressBar.setProgress((int) (progress * 1024 / model.total));
                }
                // While all downloads are paused, the paused text replaces the byte counts.
                if (model.allPaused) {
                    summaryText2.setText(R.string.download_paused);
                } else {
                    summaryText2.setText(UIUtils.formatString(R.string.download_progress, Utility.formatSize(progress), Utility.formatSize(model.total)));
                }
                summaryText1.setText(UIUtils.formatString(R.string.offline_topic_download, model.downloadedCount, model.totalCount));
            }

            // This consumes the flag set by updateCachedBytes only when this holder already shows
            // this topic's cover, so only that bind skips the image load.
            if (skipImageLoad && loadedTopicId != null && loadedTopicId == model.topicId) {// skip download image again
                skipImageLoad = false;
            } else {
                TreatedImageLoader.loadImage(itemView.getContext(), coverImage, model.url);
                loadedTopicId = model.topicId;
            }
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            OfflineTopicModel model = Nav34SubAdapter.this.getItem(position);
            if (model == null) {
                return;
            }
            // Both the select icon and the whole row route here, but only the icon toggles
            // selection.
            switch (view.getId()) {
                case R.id.select:
                    // The icon is updated directly instead of rebinding the row.
                    if (isSelected(model.topicId)) {
                        deselectItem(model.topicId);
                        selectIcon.setStatus(0);
                    } else {
                        selectItem(model.topicId);
                        selectIcon.setStatus(4);
                    }
                    if (taskSelectedListener != null) {
                        taskSelectedListener.onSelectionChanged();
                    }
                    break;
                default:
                    // In select mode a tap on the row outside the icon does nothing.
                    if (!selectMode) {
                        OfflineDownloadCenterActivity.start(itemView.getContext(),
                                model.topicId,"MyDownload","MyDownload");
                    }
                    break;
            }
        }
    }
}
