package com.fenvidor.comic.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenvidor.comic.util.UIUtils;

/**
 * An activity that closes itself on a quick swipe from left to right, as a back gesture.
 * Subclasses turn the gesture off, fully or for some touches, through shouldHandleGesture.
 */
public class GestureBaseActivity extends BaseActivity {

    /** A swipe must cover at least this many dp horizontally to count. */
    private static final int MIN_DISTANCE_DP = 100;
    /** ...and at least this fast, in dp per second. */
    private static final int MIN_VELOCITY_DP = 200;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Only a mostly horizontal swipe to the right closes the screen.
                if (dx > UIUtils.dp2px(MIN_DISTANCE_DP) && Math.abs(dx) > Math.abs(dy) * 2
                        && velocityX > UIUtils.dp2px(MIN_VELOCITY_DP)) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && shouldHandleGesture(ev)) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether the back swipe is watched for this touch event. On by default.
     */
    protected boolean shouldHandleGesture(MotionEvent event) {
        return true;
    }
}
