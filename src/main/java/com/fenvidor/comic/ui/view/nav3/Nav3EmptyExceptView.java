/*
 * Shows a task prompt on one of two pages, which it picks by comparing the view's tag to a
 * fragment's simple class name. Each time the view is attached to a window it queries a task
 * through TaskController and stores the result on the button's tag. If the task is done it removes
 * itself from its parent; otherwise it fills in the title, bonus and button text and records a
 * page visit. A button tap reads the stored task back, opens its target URL and records the click,
 * so the tag must be set before the view is attached.
 */
package com.fenvidor.comic.ui.view.nav3;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.nav3.Nav31Fragment;
import com.fenvidor.comic.features.nav3.Nav33Fragment;
import com.fenvidor.comic.features.task.TaskController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.rest.model.TaskItem;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.ui.view.BaseLinearLayout;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.entity.SceneTaskClkModel;
import com.fenvidor.library.tracker.entity.VisitSceneTask;
import com.fenvidor.library.ui.view.RoundTextView;

public class Nav3EmptyExceptView extends BaseLinearLayout {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.button)
    RoundTextView button;
    @BindView(R.id.message)
    TextView message;


    private OnViewClickListener<String> onViewClickListener;

    /**
     * When built from code, the view lays its children out vertically and centered.
     */
    public Nav3EmptyExceptView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
    }

    public Nav3EmptyExceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Nav3EmptyExceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nav3_except_empty_view;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        setBackgroundColor(getResources().getColor(R.color.white));
    }


    public void setOnViewClickListener(OnViewClickListener<String> listener) {
        this.onViewClickListener = listener;
    }


    /**
     * Chooses the text and tracking page by tag. Nav31Fragment's name gets page 121, the first_fav
     * strings with the bonus formatted into the title, and a visible message. Nav33Fragment's name
     * gets page 122, the first_read strings, and an INVISIBLE message that still keeps its space.
     * Any other tag changes nothing.
     */
    private void showTaskItem(TaskItem taskItem) {

        String temp = String.valueOf(getTag());
        if (TextUtils.equals(temp, Nav31Fragment.class.getSimpleName())) {
            VisitSceneTask.create()
                    .triggerPage(TrackRouterManger.getInstance().getPageById(121))
                    .track();
            title.setText(UIUtils.formatString(R.string.first_fav_txt, taskItem.getBonus()));
            button.setText(UIUtils.getString(R.string.first_fav_btn_txt));
            // The bonus is shown with a plus sign in front, so a bonus of 5 reads "+5".
            number.setText(String.valueOf("+" + taskItem.getBonus()));
            message.setVisibility(VISIBLE);
        } else if (TextUtils.equals(temp, Nav33Fragment.class.getSimpleName())) {
            VisitSceneTask.create()
                    .triggerPage(TrackRouterManger.getInstance().getPageById(122))
                    .track();
            title.setText(UIUtils.getString(R.string.first_read_txt));
            button.setText(UIUtils.getString(R.string.first_read_btn_txt));
            number.setText(String.valueOf("+" + taskItem.getBonus()));
            message.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * All three views route here, but only the button does anything; taps on number or message
     * fall through the switch.
     */
    @OnClick({R.id.number, R.id.button,R.id.message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button:
                // The tag holds the TaskItem stored by loadTask's callback, so until that result
                // arrives this check fails and a tap does nothing.
                if (button.getTag() instanceof TaskItem) {
                    TaskItem taskItem = (TaskItem) button.getTag();
                    Router.fromActionType(5).withString(taskItem.getTargetUrl()).launch(getContext());
                    trackTaskClick(taskItem);
                }
                break;
        }
    }

    /**
     * Task ids map to the same pages used in showTaskItem: 107 to page 121 and 202 to page 122.
     * Any other id records nothing.
     */
    private void trackTaskClick(TaskItem taskItem) {
        if (taskItem.getTaskId() == 107L) {
            SceneTaskClkModel.create()
                    .triggerPage(TrackRouterManger.getInstance().getPageById(121))
                    .buttonName(UIUtils.getString(R.string.track_scene_click_my_subscribe))
                    .track();
        } else if (taskItem.getTaskId() == 202L) {
            SceneTaskClkModel.create()
                    .triggerPage(TrackRouterManger.getInstance().getPageById(122))
                    .buttonName(UIUtils.getString(R.string.track_scene_click_recently_reading))
                    .track();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadTask();
    }

    private void loadTask() {
        // Any tag other than Nav31Fragment's simple name counts as the reading page. A null tag
        // becomes the string "null", so it also picks task 202, yet showTaskItem then matches
        // neither branch.
        boolean isReadingPage = !TextUtils.equals(String.valueOf(getTag()), Nav31Fragment.class.getSimpleName());
        long taskId = isReadingPage ? 202L : 107L;
        TaskController.create(getContext()).queryTask(taskId, isReadingPage, new TaskController.Nav3TaskCallback() {
            @Override
            public void onTaskResult(TaskItem taskItem) {
                // The result is dropped if button is null, as it is once the bindings have been
                // cleared.
                if (button != null) {
                    // The task is stored for onViewClicked before applyTaskItem runs, even when
                    // the view is then removed.
                    button.setTag(taskItem);
                    applyTaskItem(taskItem);
                }
            }
        });
    }

    private void applyTaskItem(TaskItem taskItem) {
        // Nothing happens for a null task or for a view with no parent, so a result that arrives
        // after removal is ignored.
        if (taskItem != null && getParent() != null) {
            // status 1: task already completed, the hint is no longer needed
            if (taskItem.getStatus() == 1) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                viewGroup.removeView(this);
            } else {
                showTaskItem(taskItem);
                this.setVisibility(VISIBLE);
            }
        }
    }

}
