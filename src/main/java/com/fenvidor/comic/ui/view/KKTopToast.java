/*
 * Shows a message strip inside an activity's content frame, sliding its text in from above and
 * later back out. The static show method reuses the one instance it finds by tag under
 * android.R.id.content, or adds a new one at a fixed height. Each call cancels the slide animation
 * stored on that instance before starting its own. A clickable call slides the text in, then after
 * three seconds calls show again with clickable false, which slides the text out and removes the
 * view.
 */
package com.fenvidor.comic.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 位于屏幕内部的toast样式
 */
public class KKTopToast extends FrameLayout {

    /**
     * Animation currently driving messageView; show cancels and replaces it so only one animation
     * moves the text at a time.
     */
    private ValueAnimator slideAnimator;
    private TextView messageView;

    public KKTopToast(Context context) {
        this(context, null);
    }

    public KKTopToast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KKTopToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the toast layout into this frame and keeps the message TextView that show fills and
     * translates.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_top_toast, this);
        setBackgroundColor(Color.TRANSPARENT);
        messageView = (TextView) findViewById(R.id.message_toast);
    }

    /**
     * Touches the view hierarchy and starts an animator, so it is meant to run on the main thread.
     */
    public static void show(final Activity activity, final String message, final boolean clickable) {
        // Height of the strip and also the slide distance, so the text starts or ends just above
        // the visible strip.
        int dimensionPixelSize = UIUtils.getDimensionPixelSize(R.dimen.dimens_58dp);

        final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        // Tagging with the class simple name lets repeated calls find and reuse the same toast
        // instead of stacking new ones.
        View oldView = contentView.findViewWithTag(KKTopToast.class.getSimpleName());
        if (! (oldView instanceof KKTopToast)) {
            oldView = new KKTopToast(activity);
            contentView.addView(oldView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dimensionPixelSize));
            oldView.setTag(KKTopToast.class.getSimpleName());
        }

        final KKTopToast toast = (KKTopToast) oldView;
        toast.setBackgroundColor(UIUtils.primaryColor);

        int startValue;
        int endValue;

        // Listeners go before cancel because cancelling also fires onAnimationEnd, which would
        // otherwise remove the view or schedule another hide.
        if (toast.slideAnimator != null) {
            toast.slideAnimator.removeAllListeners();
            toast.slideAnimator.cancel();
            toast.slideAnimator = null;
        }

        // Text is only replaced on the slide-in; the slide-out leaves the shown text as it is.
        if (clickable) {
            toast.messageView.setSingleLine(false);
            toast.messageView.setText(message);
        }

        // Example: if the dimension resolves to 174 px, the slide-in animates -174 to 0 and the
        // slide-out 0 to -174.
        if (clickable) {
            startValue = -dimensionPixelSize;
            endValue = 0;
        } else {
            startValue = 0;
            endValue = -dimensionPixelSize;
        }

        toast.slideAnimator = ValueAnimator.ofFloat(startValue, endValue).setDuration(UIUtils.getInteger(R.integer.content_slide_anim_duration));

        toast.slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the text is translated; the toast frame and its background stay in place.
                Object v = animation.getAnimatedValue();
                if (v != null) {
                    float fv = (float) v;
                    ViewHelper.setTranslationY(toast.messageView, fv);
                }
            }
        });
        toast.slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the offset to exactly 0 before the text sits visible for 3000 ms.
                if (clickable) {
                    ViewHelper.setTranslationY(toast.messageView, 0);
                    // A main-looper handler makes the delayed hide run on the UI thread.
                    Handler handler = new Handler(
                            Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked after the delay because the activity may have become invalid
                            // meanwhile.
                            if (!UIUtils.isActivityInvalid(activity)) {
                                // Calling show again with clickable false finds the same tagged
                                // toast and runs the slide-out.
                                KKTopToast.show(activity, message, false);
                            }
                        }
                    }, 3000);
                } else {
                    if (!UIUtils.isActivityInvalid(activity)) {
                        // Once removed, the next show call finds no tagged view and builds a fresh
                        // toast.
                        contentView.removeView(toast);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        toast.slideAnimator.start();
    }

}
