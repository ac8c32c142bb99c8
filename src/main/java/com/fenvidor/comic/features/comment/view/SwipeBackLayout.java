/*
 * Lets the user drag the single child out through one edge of this layout and finishes the
 * enclosing activity once it has left. A ViewDragHelper does the tracking: the touch methods feed
 * it events, and DragHelperCallback keeps the child on the one axis and direction of dragEdge,
 * records dragOffset and, on release, picks either the far side or the start. settleRunnable steps
 * the settle animation each frame and then calls onSettled, which finishes the activity.
 */
package com.fenvidor.comic.features.comment.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉退出：拖动唯一的子View离开拖动边界，超过阈值（或快速甩动）松手后滑出并关闭所在的Activity，否则弹回。
 * A scroll child set with setScrollChild keeps its own scrolling until it cannot scroll further
 * towards the drag edge (for TOP: until it is at its top).
 */
public class SwipeBackLayout extends ViewGroup {

    /**
     * The edge the child starts against; the child moves away from it, so TOP drags it down,
     * BOTTOM up, LEFT right and RIGHT left.
     */
    public enum DragEdge {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }

    public interface SwipeBackListener {

        /**
         * @param fractionAnchor drag distance relative to the finish threshold, 0..1
         * @param fractionScreen drag distance relative to the whole layout, 0..1
         */
        void onViewPositionChanged(float fractionAnchor, float fractionScreen);
    }

    /** Part of the layout to drag past before a release finishes the activity. */
    private static final float FINISH_ANCHOR_RATIO = 0.25f;
    /** Fling speed (px/s) towards the far side that finishes whatever the distance. */
    private static final float AUTO_FINISH_VELOCITY = 2000f;

    private DragEdge dragEdge = DragEdge.TOP;
    private final ViewDragHelper dragHelper;
    /**
     * Filled lazily from the first child by getContentView; tryCaptureView compares with this
     * field directly, which works once measuring has called getContentView.
     */
    private View contentView;
    private View scrollChild;
    private SwipeBackListener swipeBackListener;
    /**
     * Signed distance of the child from its padded start on the drag axis: positive for TOP and
     * LEFT, negative for BOTTOM and RIGHT.
     */
    private int dragOffset = 0;
    private boolean finishing = false;
    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances the settle animation by one frame and reposts itself until the helper
            // reports it done, then lets onSettled decide whether to finish.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
            } else {
                onSettled();
            }
        }
    };

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setOnSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    /**
     * 添加滑动冲突处理View
     */
    public void setScrollChild(View scrollChild) {
        this.scrollChild = scrollChild;
    }

    /**
     * Slides the content out through the far side and finishes the host activity.
     */
    public void swipeToFinish() {
        View content = getContentView();
        finishing = true;
        if (content == null) {
            finishActivity();
            return;
        }
        // The target lies one full layout size past the start on the drag axis, e.g. TOP with
        // height 2000 and no padding slides the child to top 2000.
        int range = getDragRange();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        switch (dragEdge) {
            case LEFT:
                left += range;
                break;
            case RIGHT:
                left -= range;
                break;
            case BOTTOM:
                top -= range;
                break;
            case TOP:
            default:
                top += range;
                break;
        }
        // Without a laid-out size, or when the helper has nothing to animate, the activity
        // finishes at once.
        if (range > 0 && dragHelper.smoothSlideViewTo(content, left, top)) {
            ViewCompat.postOnAnimation(this, settleRunnable);
        } else {
            finishActivity();
        }
    }

    private View getContentView() {
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        return contentView;
    }

    private boolean isVertical() {
        return dragEdge == DragEdge.TOP || dragEdge == DragEdge.BOTTOM;
    }

    private int getDragRange() {
        return isVertical() ? getHeight() : getWidth();
    }

    /**
     * Whether the scroll child can still scroll towards the drag edge, in which case it keeps the
     * gesture.
     */
    private boolean canChildScrollTowardsEdge() {
        // Falls back to the content itself when no scroll child was set; for TOP,
        // canScrollVertically(-1) is true while the list is not at its top, so the drag waits
        // until it is.
        View target = scrollChild != null ? scrollChild : getContentView();
        if (target == null) return false;
        switch (dragEdge) {
            case LEFT:
                return target.canScrollHorizontally(-1);
            case RIGHT:
                return target.canScrollHorizontally(1);
            case BOTTOM:
                return target.canScrollVertically(1);
            case TOP:
            default:
                return target.canScrollVertically(-1);
        }
    }

    private void finishActivity() {
        Context context = getContext();
        // Walks down the wrapper chain to the activity; if none is found, nothing is finished.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private void onSettled() {
        int range = getDragRange();
        // Finishes after a chosen exit, or when a settle ended with the child fully out, e.g.
        // |dragOffset| 2000 with range 2000; a spring back to 0 does nothing.
        if (finishing || (range > 0 && Math.abs(dragOffset) >= range)) {
            finishActivity();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the mode and gives the child exactly the padded area,
        // so the child fills the layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getContentView();
        if (content != null) {
            int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
            int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
            content.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content == null) return;
        // Keeps the dragged position across layout passes made during a drag.
        int left = getPaddingLeft() + (isVertical() ? 0 : dragOffset);
        int top = getPaddingTop() + (isVertical() ? dragOffset : 0);
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getContentView() == null || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        // An ended gesture resets the helper and is passed on, so a drag that never started leaves
        // the child's tap intact.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getContentView() == null || finishing) {
            return super.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming here so the helper can follow it.
        dragHelper.processTouchEvent(event);
        return true;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Capture is refused while finishing or while the scroll child can still move towards
            // the edge.
            return child == contentView && !finishing && !canChildScrollTowardsEdge();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isVertical() ? getDragRange() : 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isVertical() ? 0 : getDragRange();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // With padding 0 and height 2000, TOP keeps top between 0 and 2000 and BOTTOM between
            // -2000 and 0; the unused axis stays at the padded start.
            int start = getPaddingTop();
            if (dragEdge == DragEdge.TOP) {
                return Math.min(Math.max(top, start), start + getDragRange());
            }
            if (dragEdge == DragEdge.BOTTOM) {
                return Math.min(Math.max(top, start - getDragRange()), start);
            }
            return start;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            if (dragEdge == DragEdge.LEFT) {
                return Math.min(Math.max(left, start), start + getDragRange());
            }
            if (dragEdge == DragEdge.RIGHT) {
                return Math.min(Math.max(left, start - getDragRange()), start);
            }
            return start;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: height 2000 and a 300 px drag down on TOP give fractionScreen 0.15 and
            // fractionAnchor 300 / 500 = 0.6; both cap at 1.
            dragOffset = isVertical() ? top - getPaddingTop() : left - getPaddingLeft();
            int range = getDragRange();
            if (swipeBackListener != null && range > 0) {
                float distance = Math.abs(dragOffset);
                float fractionScreen = Math.min(1f, distance / range);
                float fractionAnchor = Math.min(1f, distance / (range * FINISH_ANCHOR_RATIO));
                swipeBackListener.onViewPositionChanged(fractionAnchor, fractionScreen);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int range = getDragRange();
            float distance = Math.abs(dragOffset);
            // Velocity measured in the direction away from the drag edge.
            float velocity;
            switch (dragEdge) {
                case LEFT:
                    velocity = xvel;
                    break;
                case RIGHT:
                    velocity = -xvel;
                    break;
                case BOTTOM:
                    // For BOTTOM an upward fling has a negative yvel, so -2500 becomes 2500.
                    velocity = -yvel;
                    break;
                case TOP:
                default:
                    velocity = yvel;
                    break;
            }
            // With range 2000, a release past 500 px, or a fling above 2000 px/s away from the
            // edge, finishes; otherwise the child returns to 0.
            boolean finish = distance > range * FINISH_ANCHOR_RATIO || velocity > AUTO_FINISH_VELOCITY;
            // TOP and LEFT leave in the positive direction, BOTTOM and RIGHT in the negative, e.g.
            // -2000 for BOTTOM.
            int sign = (dragEdge == DragEdge.TOP || dragEdge == DragEdge.LEFT) ? 1 : -1;
            int target = finish ? sign * range : 0;
            int finalLeft = getPaddingLeft() + (isVertical() ? 0 : target);
            int finalTop = getPaddingTop() + (isVertical() ? target : 0);
            // Recorded before settling so touches stop during the exit slide and onSettled knows
            // to finish.
            finishing = finish;
            // If the child already rests at the target, no animation is needed and onSettled runs
            // directly.
            if (dragHelper.settleCapturedViewAt(finalLeft, finalTop)) {
                ViewCompat.postOnAnimation(SwipeBackLayout.this, settleRunnable);
            } else {
                onSettled();
            }
        }
    }
}
