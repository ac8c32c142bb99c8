/*
 * Lays out a task list as one header row followed by task rows supplied by a subclass. Position 0
 * has view type 1 and gets a TaskProgressViewHolder; every other position has type 2 and gets a
 * TaskItemViewHolder. The four abstract methods are the subclass's part: getTaskCount sizes the
 * list, bindHeader fills the header, bindTaskItem fills a row and handleTaskAction answers button
 * taps. The subclass numbers tasks from 0, so both holders pass the adapter position minus one.
 */
package com.fenvidor.comic.features.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public abstract class TaskCenterAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemViewType(int position) {
        // 第一项为进度头部，其余为任务项
        final int viewType;
        if (position == 0) {
            viewType = 1;
        } else {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates the progress header, type 2 a task row.
        if (viewType == 1) {
            return new TaskProgressViewHolder(
                    ViewHolderUtils.inflate(parent, R.layout.view_task_progress));
        } else if (viewType == 2) {
            return new TaskItemViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_task_center));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 布局绑定数据
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        // 布局个数
        return getTaskCount() + 1;
    }

    public abstract void bindHeader(TaskCenterHeaderView headerView);

    public abstract int getTaskCount();

    public abstract void bindTaskItem(TaskItemViewHolder holder, int position);

    public abstract void handleTaskAction(TextView btnAction, int position);

    /**
     * 任务进度点布局
     */
    public class TaskProgressViewHolder extends BaseViewHolder {
        @BindView(R.id.layout_task_header)
        TaskCenterHeaderView layoutTaskHeader;

        public TaskProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(final int position) {
            // The position is ignored; the header always draws from the subclass's current data.
            bindHeader(layoutTaskHeader);
        }
    }

    public class TaskItemViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_hint1)
        TextView tvHint1;
        @BindView(R.id.tv_hint2)
        TextView tvHint2;
        @BindView(R.id.btn_action)
        TextView btnAction;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.divider)
        View divider;

        /**
         * Built once per holder and reused for every row it binds.
         */
        OnSingleClickListener clickListener;

        public TaskItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            clickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_action:
                            // The header takes position 0, so the first task row at adapter
                            // position 1 is handled as task 0.
                            handleTaskAction(btnAction, TaskItemViewHolder.this.getAdapterPosition() - 1);
                            break;
                    }
                }
            };
            btnAction.setOnClickListener(clickListener);
        }

        @Override
        public void bindData(final int position) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Only the last row hides its divider and gets a 20dp bottom margin; with 3 tasks
            // getItemCount is 4 and the row at position 3 is last. The cast requires the row's
            // layout params to be MarginLayoutParams.
            if (position == getItemCount() - 1) {
                UIUtils.setVisibility(divider, View.INVISIBLE);
                params.bottomMargin = UIUtils.dp2px(20f);
            } else {
                UIUtils.setVisibility(divider, View.VISIBLE);
                params.bottomMargin = 0;
            }
            // Setting the params again makes the changed margin take effect.
            itemView.setLayoutParams(params);

            // Shift past the header so the subclass sees task indexes from 0.
            bindTaskItem(this, position - 1);
        }
    }
}
