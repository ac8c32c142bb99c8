package com.fenvidor.comic.features.nav4;

import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.task.Nav4TaskAdapter;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.api.TaskCenterResponse;
import com.fenvidor.comic.rest.model.Task;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.ui.view.FormItemView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The task part of the "Me" page: the list of tasks that can be done from this page (the ids that
 * Nav4TaskAdapter handles) and the coin reward shown on the share (109) and praise (108) entries.
 */
public class Nav4TaskController implements OnResultCallback<TaskCenterResponse> {

    /**
     * Task ids that Nav4TaskAdapter knows how to show and perform.
     */
    private static final long[] LIST_TASK_IDS = {102L, 103L, 104L, 105L, 107L, 202L, 205L, 206L};

    private Nav4Fragment fragment;
    private TaskController taskController;
    private Nav4TaskAdapter adapter;

    public Nav4TaskController(Nav4Fragment fragment) {
        this.fragment = fragment;
        this.taskController = TaskController.create(fragment.getActivity());
        this.adapter = new Nav4TaskAdapter(fragment.getActivity());
        adapter.setTaskController(taskController);
        fragment.rvTask.setAdapter(adapter);
    }

    /**
     * Drops the cached task center and its countdowns and asks the server again.
     */
    public void reloadTasks() {
        taskController.stopCountDown();
        taskController.refresh(this);
    }

    /**
     * Shows the cached task center, or loads it when there is none yet.
     */
    public void loadTasks() {
        taskController.loadTaskCenter(this);
    }

    /**
     * Called when the page's view goes away: stops the running countdowns, so the next load
     * starts them again from fresh data.
     */
    public void refreshTasks() {
        taskController.stopCountDown();
    }

    @Override
    public void onResult(TaskCenterResponse response) {
        if (UIUtils.isFragmentInvalid(fragment) || response == null) {
            return;
        }
        List<TaskItem> allTasks = new ArrayList<>();
        addTasks(allTasks, response.getNoviceTask());
        addTasks(allTasks, response.getDailyTask());

        List<TaskItem> listTasks = new ArrayList<>();
        for (TaskItem item : allTasks) {
            if (item != null && isListTask(item.getTaskId())) {
                listTasks.add(item);
            }
        }
        adapter.setItems(listTasks);
        adapter.notifyDataSetChanged();
        int visibility = listTasks.isEmpty() ? View.GONE : View.VISIBLE;
        UIUtils.setVisibility(fragment.rvTask, visibility);
        UIUtils.setVisibility(fragment.divider, visibility);

        bindTaskView(fragment.mMyShare, TaskController.findTaskById(109L, allTasks));
        bindTaskView(fragment.mMyPraise, TaskController.findTaskById(108L, allTasks));
    }

    private static void addTasks(List<TaskItem> target, Task task) {
        if (task != null) {
            Utility.addAll(target, task.getTaskList());
        }
    }

    private static boolean isListTask(long taskId) {
        for (long id : LIST_TASK_IDS) {
            if (id == taskId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the coins a menu entry's task gives while it is not done; no task or a finished one
     * shows nothing.
     */
    public void bindTaskView(FormItemView view, TaskItem item) {
        if (view == null) {
            return;
        }
        if (item != null && item.getStatus() == 0) {
            view.setSubTitle(UIUtils.formatString(R.string.nav4_task_add_coin, item.getBonus()));
        } else {
            view.setSubTitle("");
        }
    }
}
