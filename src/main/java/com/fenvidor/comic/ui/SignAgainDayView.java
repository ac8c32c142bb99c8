/*
 * Shows a positive day count as a row of image views: a leading image, one image per decimal
 * digit, then a trailing image. The digit images drop in with a bounce animation. showDays builds
 * the row. addDigitView creates each hidden digit image and records it in digitViews.
 * startDigitAnimation reads that list to build one AnimatorSet, which cancelAnimation can later
 * stop. Each digit stays invisible until its own animator starts, so the row keeps its width while
 * the digits wait.
 */
package com.fenvidor.comic.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SignAgainDayView extends LinearLayout {

    public SignAgainDayView(Context context) {
        this(context, null);
    }

    public SignAgainDayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignAgainDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * 开始动画
     */
    public void showDays(int day) {
        // A zero or negative count hides the whole view and adds no children at all.
        if (day <= 0) {
            setVisibility(GONE);
            return;
        }

        ImageView begin = new ImageView(getContext());
        begin.setImageResource(R.drawable.ic_sign_begin);
        addView(begin);

        // Digits are taken off least-significant first, and the counter i and the day > 0 test run
        // out on the same pass. For 123 the loop adds 3, then 2, then 1.
        int length = String.valueOf(day).length();
        int i = length - 1;
        while (day > 0 && i >= 0) {
            addDigitView(day % 10);
            day = day / 10;
            i--;
        }
        startDigitAnimation();

        // The trailing image is appended at the very end because digits are always inserted at
        // index 1, so nothing is placed after it.
        ImageView lastView = new ImageView(getContext());
        lastView.setImageResource(R.drawable.ic_sign_last);
        addView(lastView);
    }

    private List<View> digitViews;

    private void addDigitView(int digit) {
        if (digitViews == null) {
            digitViews = new ArrayList<>();
        }

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative 10dp margins on both sides pull neighbouring digit images into each other so
        // they overlap.
        lp.setMargins(-UIUtils.dp2px(10.0F), 0, -UIUtils.dp2px(10.0F), 0);
        imageView.setLayoutParams(lp);
        // Callers pass day % 10 of a positive day, so digit is always 0 to 9 here.
        int imageResId = 0;
        switch (digit) {
        case 0:
            imageResId = R.drawable.ic_sign_num0;
            break;
        case 1:
            imageResId = R.drawable.ic_sign_num1;
            break;
        case 2:
            imageResId = R.drawable.ic_sign_num2;
            break;
        case 3:
            imageResId = R.drawable.ic_sign_num3;
            break;
        case 4:
            imageResId = R.drawable.ic_sign_num4;
            break;
        case 5:
            imageResId = R.drawable.ic_sign_num5;
            break;
        case 6:
            imageResId = R.drawable.ic_sign_num6;
            break;
        case 7:
            imageResId = R.drawable.ic_sign_num7;
            break;
        case 8:
            imageResId = R.drawable.ic_sign_num8;
            break;
        case 9:
            imageResId = R.drawable.ic_sign_num9;
            break;
        default:
            break;
        }
        imageView.setImageResource(imageResId);
        // Inserting at index 1, right after the leading image, reverses the
        // least-significant-first order. For 123 the row ends up as begin, 1, 2, 3.
        addView(imageView, 1);

        digitViews.add(imageView);
        // INVISIBLE still takes layout space, so the row is measured at full width before any
        // digit shows.
        imageView.setVisibility(INVISIBLE);
    }

    private AnimatorSet animatorSet;

    private void startDigitAnimation() {
        if (!Utility.isEmpty(digitViews)) {
            animatorSet = new AnimatorSet();
            for (final View view : digitViews) {
                // Keyframes in dp, relative to the laid-out position: start 100 above, overshoot
                // to 5 below, rebound to 7 above, pass 0 and settle 4 above. One decelerate curve
                // spans the whole sequence.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -UIUtils.dp2px(100.0F),
                        UIUtils.dp2px(5.0F), -UIUtils.dp2px(7.0F), 0, -UIUtils.dp2px(4.0F));
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        view.setVisibility(VISIBLE);
                    }
                });
                // Each playTogether call adds this animator to the same set, so every digit drops
                // at the same moment.
                animatorSet.playTogether(animator);
            }
            // Duration and delay set on the set apply to every child. Digits start appearing after
            // 800 ms and finish 1000 ms later.
            animatorSet.setDuration(1000);
            animatorSet.setStartDelay(800);
            animatorSet.start();
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        // Does nothing if no animation was ever built or if it is no longer running.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
