/*
 * Renders the milestones of one accumulate task as a vertical list, one row per ConditionBonus.
 * Each row shows its bonus, a finished or unfinished icon and a slice of a progress bar that reads
 * as one continuous track down the list. setTask stores the task and loads its condition list as
 * the items. setViewType picks one holder class for all rows: 1 adds a reading-time title, 2 a
 * likes title, and any other value no title. Binding reads the shared task's sumItem, so setTask
 * must be called before rows are bound.
 */
package com.fenvidor.comic.features.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.AccumulateTask;
import com.fenvidor.comic.rest.model.ConditionBonus;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class AccumulateItemAdapter extends BaseRecyclerAdapter<ConditionBonus> {

    private AccumulateTask task;
    /**
     * Returned for every position, so all rows in the list use the same holder type.
     */
    private int viewType;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new ReadingViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_accumulate_item));
                break;
            case 2:
                holder = new CommentViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_accumulate_item));
                break;
            default:
                holder = new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_accumulate_item));
                break;
        }
        return holder;
    }

    public void setTask(AccumulateTask task) {
        this.task = task;
        if (this.task != null) {
            // A null task leaves the previously loaded items in place.
            setItems(task.getConditionBonusList());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.iv_progress)
        ImageView ivProgress;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_hint)
        TextView tvHint;
        @BindView(R.id.divider)
        View divider;

        private int[] location;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            location = new int[2];
        }

        @Override
        public void bindData(int position) {
            // The first and last rows get their own margins and end-cap drawables so the stacked
            // bars join into one track. With a single item the position-0 branch wins, so that row
            // keeps the top cap and the divider.
            if (position == 0) {
                UIUtils.setTopMargin(progressBar, UIUtils.getDimensionPixelSize(R.dimen.dimens_9dp));
                UIUtils.setBottomMargin(progressBar, 0);
                progressBar.setProgressDrawable(UIUtils.getDrawable(R.drawable.layer_vertical_progress_top));
                UIUtils.setVisibility(divider, View.VISIBLE);
            } else if (position == getItemCount() - 1) {
                UIUtils.setTopMargin(progressBar, 0);
                UIUtils.setBottomMargin(progressBar, UIUtils.getDimensionPixelSize(R.dimen.dimens_36dp));
                progressBar.setProgressDrawable(UIUtils.getDrawable(R.drawable.layer_vertical_progress_bottom));
                UIUtils.setVisibility(divider, View.GONE);
            } else {
                UIUtils.setTopMargin(progressBar, 0);
                UIUtils.setBottomMargin(progressBar, 0);
                progressBar.setProgressDrawable(UIUtils.getDrawable(R.drawable.layer_vertical_progress_middle));
                UIUtils.setVisibility(divider, View.VISIBLE);
            }

            ConditionBonus item = getItem(position);
            // The margin and drawable changes above are still applied when the item is missing;
            // only the text, progress and icon are skipped.
            if (item == null) return;

            tvHint.setText(UIUtils.formatString(R.string.task_coin, new Object[]{item.getBonus()}));
            progressBar.setProgress(calculateProgress(position));
            // A row counts as finished once the sum reaches its threshold, e.g. sum 20 with
            // threshold 20 shows the finished icon.
            ivProgress.setImageResource(task.getSumItem() < item.getThreshold()
                    ? R.drawable.ic_accumulate_task_un_finish
                    : R.drawable.ic_accumulate_task_finish);
        }
    }

    /**
     * Maps the task's sum onto this row's bar, clamped to 0..100. Below its threshold, a row
     * covers the half-gap from the midpoint with the previous threshold; above it, the half-gap up
     * to the midpoint with the next one. With thresholds 10, 20, 30 and sum 18: row 0 gets
     * 50*(18-10)/5+50 = 130, clamped to 100; row 1 gets (18-15)/5*50 = 30; row 2 gets
     * (18-25)/5*100 = -140, clamped to 0.
     */
    private int calculateProgress(int position) {
        int progress = 0;
        ConditionBonus item = getItem(position);
        if (item != null) {
            //当前项的阈值
            int threshold = item.getThreshold();
            //当前累计值
            int sumItem = task.getSumItem();

            if (position == getItemCount() - 1) {
                if (position == 0) {
                    // A single-row list reaches 50 at its threshold and 100 only at twice the
                    // threshold, e.g. sum 5 with threshold 10 gives 25.
                    progress = (int) (50.0F * sumItem / threshold);
                } else {
                    ConditionBonus lastItem = getItem(position - 1);
                    int lastItemValue = lastItem == null ? 0 : lastItem.getThreshold();
                    // The last row has no upper half, so the span from the midpoint up to its
                    // threshold is stretched over the full 100.
                    progress = (int) ((sumItem - (lastItemValue + threshold) / 2.0F) / ((threshold - lastItemValue) / 2.0F) * 100.0F);
                }
            } else {
                ConditionBonus nextItem = getItem(position + 1);
                int nextItemValue = nextItem == null ? 0 : nextItem.getThreshold();
                if (sumItem >= threshold) {
                    // Above the threshold the bar starts at 50 and grows toward the midpoint with
                    // the next threshold.
                    progress = (int) (50.0F * (sumItem - threshold) / ((nextItemValue - threshold) / 2.0F) + 50.0F);
                } else {
                    if (position == 0) {
                        progress = (int) (50.0F * sumItem / threshold);
                    } else {
                        ConditionBonus lastItem = getItem(position - 1);
                        int lastItemValue = lastItem == null ? 0 : lastItem.getThreshold();
                        progress = (int) ((sumItem - (lastItemValue + threshold) / 2.0F) / ((threshold - lastItemValue) / 2.0F) * 50.0F);
                    }
                }
            }
        }
        if (progress < 0) {
            return 0;
        } else {
            return progress > 100 ? 100 : progress;
        }
    }


    /**
     * Used for view type 1; after the shared binding it titles the row with the threshold
     * formatted through R.string.read_time.
     */
    public class ReadingViewHolder extends ViewHolder {

        public ReadingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            ConditionBonus item = getItem(position);
            if (item != null) {
                tvTitle.setText(UIUtils.formatString(R.string.read_time, new Object[]{item.getThreshold()}));
            }
        }
    }

    /**
     * Used for view type 2; the same as the reading holder, but it formats the threshold with
     * R.string.get_like.
     */
    public class CommentViewHolder extends ViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            super.bindData(position);
            ConditionBonus item = getItem(position);
            if (item != null) {
                tvTitle.setText(UIUtils.formatString(R.string.get_like, new Object[]{item.getThreshold()}));
            }
        }
    }
}
