/*
 * Binds task-center rows from TaskItem data and dispatches taps on their action button. For each
 * row, bindData uses the task id to choose between showing the action button or a hint text, and
 * asks TaskController's static helpers about time windows and durations. performTask routes a tap
 * by the same ids to the profile editor, the router or TaskController.acceptTask. The optional
 * TaskController given to setTaskController is needed for accepting tasks and for the countdown on
 * task 206. That countdown writes the remaining time back into the TaskItem and rebinds the row on
 * every tick.
 */
package com.fenvidor.comic.features.task;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.EditUserActivity;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

/**
 * 任务中心列表的适配器
 */
public class Nav4TaskAdapter extends BaseRecyclerAdapter<TaskItem> {

    private Context context;
    /**
     * Null until setTaskController runs; every use checks for null, so accepting and the countdown
     * are skipped rather than failing.
     */
    private TaskController taskController;

    public Nav4TaskAdapter(Context context) {
        this.context = context;
    }

    public void setTaskController(TaskController taskController) {
        this.taskController = taskController;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Single view type: every row inflates item_nav4_task.
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_nav4_task));
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_reward)
        TextView tvReward;
        @BindView(R.id.tv_hint)
        TextView tvHint;
        @BindView(R.id.btn_action)
        TextView btnAction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(int position) {
            // A null item leaves the row's views exactly as an earlier binding left them.
            final TaskItem item = getItem(position);
            if (item == null) {
                return;
            }

            tvTitle.setText(item.getTaskName());
            tvReward.setText(UIUtils.formatString(R.string.nav4_task_add_coin, item.getBonus()));

            // The long task id is cast to int for the switch; ids without a case change no view,
            // so a recycled row keeps its previous state.
            switch ((int) item.getTaskId()) {
                case 102:
                case 103:
                case 104:
                case 105:
                case 107:
                case 202:
                    // Status 1 shows the tomorrow hint and hides the button, status 0 does the
                    // reverse; any other status touches neither view.
                    if (item.getStatus() == 1) { // 已完成
                        UIUtils.setVisibility(tvHint, View.VISIBLE);
                        UIUtils.setVisibility(btnAction, View.GONE);
                        tvHint.setText(UIUtils.getString(R.string.tomorrow_can_accept));
                    } else if (item.getStatus() == 0) { // 去完成
                        UIUtils.setVisibility(tvHint, View.GONE);
                        UIUtils.setVisibility(btnAction, View.VISIBLE);
                        btnAction.setText(UIUtils.getString(R.string.action_go));
                    }
                    break;
                case 205:
                    // The get button appears only when the item is still unaccepted (status 0) and
                    // the current time lies in one of the item's ranges; failing either test shows
                    // a hint instead.
                    boolean canAccept = item.getStatus() == 0;
                    boolean isInRange = TaskController.isInTaskRange(item.getRangeList());
                    if (canAccept && isInRange) {
                        UIUtils.setVisibility(btnAction, View.VISIBLE);
                        UIUtils.setVisibility(tvHint, View.GONE);
                        btnAction.setText(R.string.action_get);
                    } else {
                        UIUtils.setVisibility(btnAction, View.GONE);
                        UIUtils.setVisibility(tvHint, View.VISIBLE);

                        String nextHourTime = TaskController.formatNextRangeTime(item.getRangeList());
                        // A null next range time falls back to the tomorrow hint.
                        if (nextHourTime != null) {
                            tvHint.setText(UIUtils.formatString(R.string.next_hour_time, nextHourTime));
                        } else {
                            tvHint.setText(UIUtils.getString(R.string.tomorrow_can_accept));
                        }
                    }

                    break;
                case 206:
                    if (item.getStatus() == 0) {
                        UIUtils.setVisibility(btnAction, View.VISIBLE);
                        UIUtils.setVisibility(tvHint, View.GONE);
                        btnAction.setText(R.string.action_get);
                    } else {
                        UIUtils.setVisibility(btnAction, View.GONE);
                        UIUtils.setVisibility(tvHint, View.VISIBLE);

                        // The threshold is handled in milliseconds and handed on in seconds, e.g.
                        // 90000 becomes 90 for both formatDuration and startCountDown.
                        if (TaskController.isWithinToday(item.getThreshold())) {
                            String time = TaskController.formatDuration(item.getThreshold() / 1000);
                            tvHint.setText(UIUtils.formatString(R.string.nav4_task_time_hint, time));

                            // The running flag lives on the item, so rebinding, which each tick
                            // causes through notifyItemChanged, does not start a second countdown.
                            if (!item.isCountDownTaskRunning() && taskController != null) {
                                item.setCountDownTaskRunning(true);
                                taskController.startCountDown(item.getTaskId(),
                                        item.getThreshold() / 1000,
                                        new TaskController.CountDownCallback() {
                                            @Override
                                            public void onTick(long taskId, int leftSeconds) {
                                                // Store the remaining time back in milliseconds
                                                // (e.g. 45 seconds becomes 45000) so the rebind
                                                // triggered next shows the new value; the position
                                                // is the one captured when this row was bound.
                                                item.setThreshold(leftSeconds * 1000);
                                                Nav4TaskAdapter.this.notifyItemChanged(position);
                                                // At zero seconds an OnRefreshTaskEvent is posted so
                                                // the task list can be reloaded.
                                                if (leftSeconds == 0) {
                                                    new OnRefreshTaskEvent().post();
                                                }
                                            }
                                        });
                            }
                        } else {
                            tvHint.setText(UIUtils.getString(R.string.tomorrow_can_accept));
                        }
                    }
            }
        }

        @OnClick(R.id.btn_action)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_action:
                    // getAdapterPosition gives the holder's current position, which can differ
                    // from the one passed to bindData.
                    performTask(getAdapterPosition());
                    break;
            }
        }

        private void performTask(int position) {
            TaskItem item = getItem(position);
            // Missing or completed (status 1) items ignore taps; every other status goes on to the
            // switch.
            if (item == null || item.getStatus() == 1) {
                return;
            }

            switch ((int) item.getTaskId()) {
                case 102:
                case 103:
                case 104:
                case 105:
                    EditUserActivity.start(context);
                    break;
                case 205:
                    // The time range is checked again at tap time, since the row may have been
                    // drawn while the window was still open.
                    if (taskController != null && TaskController.isInTaskRange(item.getRangeList())) {
                        taskController.acceptTask(item.getTaskId(), true);
                    }
                    break;
                case 107:
                case 202:
                    // 跳转到目标地址
                    Router.fromActionType(4)
                            .withString(item.getTargetUrl())
                            .launch(context);
                    break;
                // Task 206 is accepted on any status other than 1, with no time check.
                case 206:
                    if (taskController != null) {
                        taskController.acceptTask(item.getTaskId(), true);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
