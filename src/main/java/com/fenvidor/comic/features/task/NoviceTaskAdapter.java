/*
 * Fills the TaskCenterAdapter header and task rows from one Task. The header shows the target
 * bonus as total and the accepted bonus as current, plus a hint with the amount earned and the
 * percentage still missing. Each row shows name, bonus and a done or go button. Tapping a row that
 * is not completed dispatches by task id to profile editing, recharge after login, login, sharing,
 * the router or the app market. Until setTask is called the adapter reports zero tasks and binds
 * nothing.
 */
package com.fenvidor.comic.features.task;

import android.content.Context;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.EditUserActivity;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.account.manager.WhenLoggedInTaskManager;
import com.fenvidor.comic.controller.AppMarketController;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.pay.activity.RechargeCenterActivity;
import com.fenvidor.comic.rest.model.Task;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.share.ShareManager;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.HashMap;

/**
 * 新手任务列表的适配器
 */
public class NoviceTaskAdapter extends TaskCenterAdapter {

    private Context context;
    /**
     * Holds the whole novice list plus the header totals; null until setTask.
     */
    private Task task;

    public NoviceTaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not refresh the list; NoviceTaskFragment.setTask calls notifyDataSetChanged right
     * after.
     */
    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    public void bindHeader(TaskCenterHeaderView headerView) {
        // With no task the header views keep whatever they already showed.
        if (task == null) {
            return;
        }

        headerView.setTitle(UIUtils.getString(R.string.complete_can_get));
        headerView.setShowCompletedView(true);
        headerView.setCenterText(String.valueOf(task.getTargetBonus()));
        headerView.setTotalNum(task.getTargetBonus());
        // One builder is shared by every hint call and emptied at the start of each, so earlier
        // text never leaks into a new hint.
        final StringBuilder builder = new StringBuilder();
        headerView.setHintCallBack(new TaskCenterHeaderView.HintCallback() {
            @Override
            public String getHintText(int totalNum, int currentNum) {
                builder.delete(0, builder.length());
                // The percentage missing is round((1 - current / total) * 100); with total 50 and
                // current 20 that is round(60.0) = 60, giving the earned line, a newline and
                // "60%".
                return builder.append(UIUtils.getString(R.string.has_get)).append(currentNum).append('\n')
                        .append(UIUtils.getString(R.string.short_of))
                        .append(Math.round((1.0F - currentNum * 1.0F / totalNum) * 100.0F))
                        .append('%')
                        .toString();
            }
        });
        headerView.setCurrentNum(task.getAcceptBonus());
    }

    @Override
    public int getTaskCount() {
        // The header row is added on top of this count by TaskCenterAdapter.getItemCount.
        return task == null ? 0 : Utility.size(task.getTaskList());
    }

    @Override
    public void bindTaskItem(TaskItemViewHolder holder, int position) {
        if (task == null || task.getTaskList() == null) {
            return;
        }

        // The position arrives already shifted past the header; a null result from getOrNull is
        // skipped.
        TaskItem taskItem = Utility.getOrNull(task.getTaskList(), position);
        if (taskItem == null) {
            return;
        }

        holder.tvTitle.setText(taskItem.getTaskName());
        holder.tvHint1.setText(UIUtils.formatString(R.string.bonus, taskItem.getBonus()));

        // Statuses other than 0 and 1 leave the button's text and background from the row's
        // earlier binding.
        if (taskItem.getStatus() == 1) { // 已完成
            holder.btnAction.setText(R.string.action_done);
            holder.btnAction.setBackgroundResource(R.drawable.shape_e8e8e8_50_radius);
        } else if (taskItem.getStatus() == 0) { // 去完成
            holder.btnAction.setText(R.string.action_go);
            holder.btnAction.setBackgroundResource(R.drawable.selector_primary_50_radius);
        }
    }

    @Override
    public void handleTaskAction(TextView btnAction, int position) {
        if (task == null || task.getTaskList() == null) {
            return;
        }

        TaskItem taskItem = Utility.getOrNull(task.getTaskList(), position);
        // Missing or completed items ignore taps.
        if (taskItem == null || taskItem.getStatus() == 1) {
            return;
        }

        // Ids with no case here, including any not listed, do nothing.
        switch ((int) taskItem.getTaskId()) {
            case 102:
            case 103:
            case 104:
            case 105:
                // 完善资料
                EditUserActivity.start(context);
                break;
            case 106:
                // 充值
                WhenLoggedInTaskManager.getInstance().runWhenLoggedIn(context,
                        new WhenLoggedInTaskManager.Task() {
                            @Override
                            public void run() {
                                RechargeCenterActivity.launch(context);
                            }
                        }, "TaskCenter");
                break;
            case 101:
                // 登录
                if (!KKAccountManager.getInstance().isLoggedIn()) {
                    KKAccountManager.getInstance().startLoginWithPath(context, "TaskCenter");
                }
                break;
            case 109:
                // 分享
                ShareManager.getInstance().share(context, null, 2,
                        new PlatformActionListener() {
                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                UIUtils.showToast(context, UIUtils.getString(R.string.share_success));
                                // Only a completed share reports task 109, through a newly created
                                // TaskController; error and cancel just show a toast.
                                TaskController.create(context).acceptTask(109L);
                            }

                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {
                                UIUtils.showToast(context, UIUtils.getString(R.string.share_fail));
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {
                                UIUtils.showToast(context, UIUtils.getString(R.string.share_cancel));
                            }
                        });
                break;
            case 107:
                // 跳转到目标地址
                Router.fromActionType(4)
                        .withString(taskItem.getTargetUrl())
                        .launch(context);
                break;

            case 108:
                // 打开应用市场
                AppMarketController.create(context).openAppMarket();
                break;
        }
    }
}
