/*
 * Supplies the daily-task section of the task center. It has a header showing today's bonus target
 * against what has been earned, and one row per TaskItem. Each row's button text, color and click
 * behavior depend on the item's task ID and status. setTask and setController must be called
 * before the list is bound; with no task the section reports zero rows and binds nothing. Task 206
 * also runs a per-item countdown through the TaskController, writing the remaining time back into
 * the item and rebinding its row on each tick.
 */
package com.fenvidor.comic.features.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.features.sign.SignInController;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.rest.model.Task;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

public class DailyTaskAdapter extends TaskCenterAdapter {

    /**
     * Used to start sign-in, recharge and routed screens from button clicks.
     */
    private Context context;
    private TaskController controller;
    private Task task;

    public DailyTaskAdapter(Context context) {
        this.context = context;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public void setController(TaskController controller) {
        this.controller = controller;
    }

    @Override
    public void bindHeader(TaskCenterHeaderView headerView) {
        if (task != null) {
            headerView.setTitle(UIUtils.getString(R.string.today_target));
            headerView.setShowCompletedView(false);
            //小节中的所有任务总数设置为今天的目标金币数
            headerView.setTotalNum(task.getTargetBonus());
            headerView.setCenterText(String.valueOf(task.getTargetBonus()));
            // One builder is reused by every hint call and emptied first, so text never piles up
            // across calls.
            final StringBuilder builder = new StringBuilder();
            headerView.setHintCallBack(new TaskCenterHeaderView.HintCallback() {
                @Override
                public String getHintText(int total, int current) {
                    builder.delete(0, builder.length());
                    // The shortfall is the rounded percentage still missing, e.g. total 50 and
                    // current 20 give round((1 - 0.4) * 100) = 60%.
                    return builder.append(UIUtils.getString(R.string.has_get)).append(current).append('\n')
                            .append(UIUtils.getString(R.string.short_of)).append(Math.round((1 - current * 1.0f / total) * 100)).append('%').toString();
                }
            });
            headerView.setCurrentNum(task.getAcceptBonus());
        }
    }

    @Override
    public int getTaskCount() {
        return task == null ? 0 : Utility.size(task.getTaskList());
    }

    @Override
    public void bindTaskItem(TaskItemViewHolder holder, final int position) {
        if (task == null || task.getTaskList() == null) return;

        //最后一项，调整margin
        if (position == getTaskCount() - 1
                && DailyTaskFragment.isRebateAvailable(task.getDailyRebate())) {
            // Reached only for the last row while the rebate block below the list is shown, using
            // the same availability check as DailyTaskFragment.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            lp.bottomMargin = 0;
            holder.itemView.setLayoutParams(lp);
        }

        final TaskItem item = Utility.getOrNull(task.getTaskList(), position);
        if (item != null) {
            holder.tvTitle.setText(item.getTaskName());
            // The second hint is hidden by default and shown again only for a non-zero-status task
            // 206 whose threshold falls within today.
            UIUtils.setVisibility(holder.tvHint2, View.GONE);
            if (TextUtils.isEmpty(item.getDesc())) {
                holder.tvHint1.setVisibility(View.GONE);
            } else {
                holder.tvHint1.setVisibility(View.VISIBLE);
                holder.tvHint1.setText(item.getDesc());
            }
            // Unlisted IDs leave the button as it was. For 201-204, a status other than 0 or 1
            // does the same.
            switch ((int) item.getTaskId()) {
                case 201:
                case 202:
                case 203:
                case 204:
                    if (item.getStatus() == 1) {
                        holder.btnAction.setText(R.string.action_done);
                        holder.btnAction.setBackgroundResource(R.drawable.shape_e8e8e8_50_radius);
                    } else if (item.getStatus() == 0) {
                        holder.btnAction.setText(R.string.action_go);
                        holder.btnAction.setBackgroundResource(R.drawable.selector_primary_50_radius);
                    }
                    break;
                case 205:
                    holder.btnAction.setText(R.string.action_get);
                    // Task 205 is highlighted only while its status is 0 and
                    // TaskController.isInTaskRange accepts its range list; handleTaskAction
                    // applies the same range check.
                    if (item.getStatus() == 0 && TaskController.isInTaskRange(item.getRangeList())) {
                        holder.btnAction.setBackgroundResource(R.drawable.selector_primary_50_radius);
                    } else {
                        holder.btnAction.setBackgroundResource(R.drawable.shape_e8e8e8_50_radius);
                    }
                    break;
                case 206:
                    holder.btnAction.setText(R.string.action_get);
                    if (item.getStatus() == 0) {
                        holder.btnAction.setBackgroundResource(R.drawable.selector_primary_50_radius);
                    } else {
                        holder.btnAction.setBackgroundResource(R.drawable.shape_e8e8e8_50_radius);
                        // For 206 the threshold holds milliseconds: 90000 is shown as
                        // formatDuration(90) and counted down from 90 seconds.
                        if (TaskController.isWithinToday(item.getThreshold())) {
                            holder.tvHint2.setVisibility(View.VISIBLE);
                            holder.tvHint2.setText(UIUtils.formatString(R.string.task_center_time_hint,
                                    new Object[]{TaskController.formatDuration(item.getThreshold() / 1000)}));

                            // Each tick triggers a rebind. The flag on the item keeps those
                            // rebinds from starting a second countdown for the same item.
                            if (!item.isCountDownTaskRunning() && controller != null) {
                                item.setCountDownTaskRunning(true);
                                controller.startCountDown(
                                        item.getTaskId(),
                                        item.getThreshold() / 1000,
                                        new TaskController.CountDownCallback() {
                                            @Override
                                            public void onTick(long taskId, int currentTime) {
                                                // Seconds left are converted back to milliseconds so
                                                // the next bind shows the reduced time. The row is
                                                // then refreshed at position + 1, one past the task
                                                // index.
                                                item.setThreshold(currentTime * 1000);
                                                notifyItemChanged(position + 1);
                                                if (currentTime == 0) {
                                                    //倒计时结束，刷新任务
                                                    new OnRefreshTaskEvent().post();
                                                }
                                            }
                                        });
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleTaskAction(TextView view, final int position) {
        if (task == null || task.getTaskList() == null) return;

        final TaskItem item = Utility.getOrNull(task.getTaskList(), position);
        // Finished tasks (status 1) ignore clicks.
        if (item == null || item.getStatus() == 1)
            return;

        switch ((int) item.getTaskId()) {
            case 201:
                // Sign-in (201) and recharge (203) are wrapped in runWhenLoggedIn with the tag
                // "TaskCenter". Tasks 202 and 204 route action type 4 with the item's target URL.
                WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(context, new WhenLoggedInTaskManager.Task() {
                    @Override
                    public void run() {
                        new SignInController(context).doSignIn();
                    }
                }, "TaskCenter");
                break;
            case 202:
                Router.fromActionType(4)
                        .withString(item.getTargetUrl())
                        .launch(context);
                break;
            case 203:
                WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(context, new WhenLoggedInTaskManager.Task() {
                    @Override
                    public void run() {
                        RechargeCenterActivity.launch(context);
                    }
                }, "TaskCenter");
                break;
            case 204:
                Router.fromActionType(4)
                        .withString(item.getTargetUrl())
                        .launch(context);
                break;
            case 205:
                // 205 is claimed only inside its range; 206 is claimed whenever a controller is
                // set and the task is not finished.
                if (controller != null && TaskController.isInTaskRange(item.getRangeList())) {
                    controller.acceptTask(item.getTaskId(), true);
                }
                break;
            case 206:
                if (controller != null) {
                    controller.acceptTask(item.getTaskId(), true);
                }
                break;
            default:
                break;
        }
    }
}
