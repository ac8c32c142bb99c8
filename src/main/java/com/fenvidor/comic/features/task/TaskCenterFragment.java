/*
 * Shows three task tabs (daily, novice and accumulated) in a pager and fills them from one shared
 * TaskController. The tabs are created in onActivityCreated, once the base view exists. Each
 * refresh method asks the controller for the task-center response and passes the matching part to
 * the matching child fragment, but only while this fragment is still valid. The fragment is
 * registered on EventBus from onCreateView to onDestroyView, so an OnRefreshTaskEvent, which the
 * controller posts after a reward is accepted, triggers a full refresh. Countdowns owned by the
 * controller are stopped before new daily data is handed out and again on destroy.
 */
package com.fenvidor.comic.features.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.OnRefreshTaskEvent;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.api.TaskCenterResponse;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.fragment.ViewPagerFragment;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskCenterFragment extends ViewPagerFragment {

    /**
     * Titles are resolved once, when the class loads. Their order fixes the tab order (index 0
     * daily, 1 novice, 2 accumulate), and onActivityCreated relies on that order.
     */
    private static final String[] taskTitles = new String[]{
            UIUtils.getString(R.string.daily_task),
            UIUtils.getString(R.string.novice_task),
            UIUtils.getString(R.string.accumulate_task)
    };
    /**
     * Created lazily by getTaskController and passed to the daily tab, so countdowns that tab uses
     * can be stopped from here.
     */
    private TaskController taskController;
    /**
     * The child references let refresh callbacks push data into the tabs. They stay null until
     * onActivityCreated runs, and the null checks in the callbacks cover that window.
     */
    private DailyTaskFragment dailyTaskFragment;
    private NoviceTaskFragment noviceTaskFragment;
    private AccumulateTaskFragment accumulateTaskFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The super call builds the pager and the tab segment, so tabSegment can only be
        // configured after it returns.
        View layoutView = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister call in onDestroyView, so refresh events are received only
        // while the view exists.
        EventBus.getDefault().register(this);
        // Only the selected tab's title is drawn bold.
        tabSegment.setTypefaceProvider(new XMUITabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }
            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        tabSegment.setIndicatorWidth(UIUtils.getDimensionPixelSize(R.dimen.dimens_60dp));
        tabSegment.setIndicatorMargin(UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp));
        return layoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds one child per title. An index with no matching branch adds nothing, which would
        // leave the fragments list shorter than the titles array.
        for (int i = 0, size = taskTitles.length; i < size; i++) {
            BaseLazyFragment baseLazyFragment = null;
            if (i == 0) {
                dailyTaskFragment = new DailyTaskFragment();
                baseLazyFragment = dailyTaskFragment;
            } else if (i == 1) {
                noviceTaskFragment = new NoviceTaskFragment();
                baseLazyFragment = noviceTaskFragment;
            } else if (i == 2) {
                accumulateTaskFragment = new AccumulateTaskFragment();
                baseLazyFragment = accumulateTaskFragment;
            }
            if (baseLazyFragment != null) {
                baseLazyFragment.setTitle(taskTitles[i]);
                fragments.add(baseLazyFragment);
            }
        }
        // Called after all children are added, so the tab mode reflects the final tab count.
        updateTabMode();
        // Asks for comment-task topics; the controller skips the request if they were already
        // saved today.
        getTaskController().loadCommentTaskTopics();
    }

    /**
     * refresh clears the controller's cached response first, so this always makes a network
     * request and updates all three tabs from the same response.
     */
    public void refreshTasks() {
        getTaskController().refresh(new OnResultCallback<TaskCenterResponse>() {
            @Override
            public void onResult(TaskCenterResponse response) {
                if (!UIUtils.isFragmentInvalid(TaskCenterFragment.this)) {
                    // Pending countdown ticks from the previous data are cancelled before the
                    // daily tab is refilled.
                    taskController.stopCountDown();
                    if (dailyTaskFragment != null) {
                        dailyTaskFragment.setData(response.getDailyTask(), taskController);
                    }
                    if (noviceTaskFragment != null) {
                        noviceTaskFragment.setTask(response.getNoviceTask());
                    }
                    if (accumulateTaskFragment != null) {
                        accumulateTaskFragment.setData(response.getReadDurationTask(), response.getCommentLikeTask());
                    }
                }
            }
        });
    }

    /**
     * Uses loadTaskCenter, so a cached response is reused without any request, and only the daily
     * tab is updated. The countdown is stopped even when the fragment is no longer valid.
     */
    public void refreshDailyTask() {
        getTaskController().loadTaskCenter(new OnResultCallback<TaskCenterResponse>() {
            @Override
            public void onResult(TaskCenterResponse response) {
                taskController.stopCountDown();
                if (dailyTaskFragment != null) {
                    if (!UIUtils.isFragmentInvalid(TaskCenterFragment.this)) {
                        dailyTaskFragment.setData(response.getDailyTask(), taskController);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as refreshDailyTask, but for the novice tab, and it leaves countdowns
     * untouched.
     */
    public void refreshNoviceTask() {
        getTaskController().loadTaskCenter(new OnResultCallback<TaskCenterResponse>() {
            @Override
            public void onResult(TaskCenterResponse response) {
                if (noviceTaskFragment != null) {
                    if (!UIUtils.isFragmentInvalid(TaskCenterFragment.this)) {
                        noviceTaskFragment.setTask(response.getNoviceTask());
                    }
                }
            }
        });
    }

    /**
     * Refreshes the accumulate tab from the reading-duration and comment-like parts of the
     * response.
     */
    public void refreshAccumulateTask() {
        getTaskController().loadTaskCenter(new OnResultCallback<TaskCenterResponse>() {
            @Override
            public void onResult(TaskCenterResponse response) {
                if (accumulateTaskFragment != null) {
                    if (!UIUtils.isFragmentInvalid(TaskCenterFragment.this)) {
                        accumulateTaskFragment.setData(response.getReadDurationTask(), response.getCommentLikeTask());
                    }
                }
            }
        });
    }

    /**
     * Creates the controller with the current activity on first use. The first call normally comes
     * from onActivityCreated, when getActivity is available.
     */
    private TaskController getTaskController() {
        if (taskController == null) {
            taskController = new TaskController(getActivity());
        }
        return taskController;
    }

    /**
     * Delivered on the main thread, so refreshTasks updates the child fragments on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnRefreshTaskEvent event){
        refreshTasks();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the super call, so no event arrives while the view is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Removes countdown ticks still posted on the controller's main-thread handler. If no
        // controller exists yet, getTaskController creates one first.
        getTaskController().stopCountDown();
        super.onDestroy();
    }
}
