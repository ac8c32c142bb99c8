/*
 * Shows a task's progress as a circular progress view with a title, a count text and a hint, or
 * shows a completed panel once the count reaches the total. Callers set the title, center text,
 * total, completion flag and hint callback first, then call setCurrentNum. That call animates the
 * count up from zero and switches which views are visible on every frame, so the total and the
 * flag must be set before it.
 */
package com.fenvidor.comic.features.task;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseRelativeLayout;
import com.fenvidor.comic.ui.view.TaskProgressView;
import com.fenvidor.comic.util.UIUtils;

public class TaskCenterHeaderView extends BaseRelativeLayout {
    private TaskProgressView progressView;
    private View taskTextLayout;
    private View completedLayout;
    private TextView titleView;
    private TextView numView;
    private TextView hintView;
    /**
     * Upper bound for the animated count and the divisor for the sweep angle. setCurrentNum reads
     * it, so it has to be set first.
     */
    private int totalNum;
    /**
     * The latest animated value. It is written on every animation frame, not set directly by
     * callers.
     */
    private int currentNum;
    private HintCallback hintCallback;
    /**
     * While this is false the completed panel is never shown, even when the count is full.
     */
    private boolean showCompleted = false;

    public TaskCenterHeaderView(Context context) {
        super(context);
    }

    public TaskCenterHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskCenterHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TaskCenterHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The base class inflates this layout, and initViews then looks up its children by id.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.layout_task_progress;
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    @Override
    protected void initViews() {
        progressView = (TaskProgressView) findViewById(R.id.view_progress);
        taskTextLayout = findViewById(R.id.layout_task_text);
        completedLayout = findViewById(R.id.layout_task_completed);
        titleView = (TextView) findViewById(R.id.tv_title);
        numView = (TextView) findViewById(R.id.tv_num);
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCenterText(String text){
        numView.setText(text);
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setShowCompletedView(boolean showCompletedView) {
        this.showCompleted = showCompletedView;
    }

    public void setHintCallBack(HintCallback hintCallback) {
        this.hintCallback = hintCallback;
    }

    public void setCurrentNum(int currentNum) {
        // The target is clamped to totalNum: with a total of 5 and a current of 8, the count
        // animates from 0 to 5. Because the animation always starts at 0, every call replays the
        // progress from empty.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, currentNum > this.totalNum ? this.totalNum : currentNum);
        // One-second run that eases in at the start and out at the end.
        valueAnimator.setDuration(1000L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TaskCenterHeaderView.this.currentNum = (int) animation.getAnimatedValue();
                // Matches only when the count reaches the total, so the completed panel appears on
                // the last frame, for example at 5 of 5. With a total of 0, the very first frame
                // (0) already matches.
                if (TaskCenterHeaderView.this.currentNum == totalNum && showCompleted) {
                    UIUtils.setVisibility(progressView, View.GONE);
                    UIUtils.setVisibility(taskTextLayout, View.GONE);
                    UIUtils.setVisibility(completedLayout, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(progressView, View.VISIBLE);
                    UIUtils.setVisibility(taskTextLayout, View.VISIBLE);
                    UIUtils.setVisibility(completedLayout, View.GONE);
                    // The hint and the sweep angle change only when a hint callback is set;
                    // without one the ring is shown but does not advance.
                    if (hintCallback != null) {
                        hintView.setText(hintCallback.getHintText(totalNum, TaskCenterHeaderView.this.currentNum));
                        // Converts progress to degrees, so 3 of 4 gives 3/4 × 360 = 270. The float
                        // multiply keeps the division from truncating to 0.
                        progressView.setSweepAngle(TaskCenterHeaderView.this.currentNum * 1.0f / totalNum * 360);
                    }
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Lets the caller word the hint from the total and the current animated count.
     */
    public interface HintCallback {
        String getHintText(int total, int current);
    }
}
