/*
 * Scale animation that moves a view through a list of scale factors around its centre, starting
 * from and ending at scale 1, with each step taking 200 ms. applyTransformation interpolates
 * linearly between neighbouring steps, and initialize records the pivot it scales around. animate
 * plays a pop of 1.8, 0.8 and 1 on a view.
 */
package com.fenvidor.comic.ui.animation;

import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

public class PageLikeAnimation extends ScaleAnimation {

    private float scales[];
    private long stepDuration = 200;
    private float pivotX;
    private float pivotY;

    public PageLikeAnimation(boolean fillAfter, float... scales) {
        // All four super scales are 1, so when scales is null the super path keeps the view at its
        // own size. The duration is one step per factor: 600 ms for three factors.
        super(1, 1, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        this.scales = scales;
        if (this.scales != null) {
            this.setDuration(this.scales.length * this.stepDuration);
            this.setFillAfter(fillAfter);// 保持动画完成后的状态
        }
    }

    public static void animate(View v) {
        if (v != null) {
            v.startAnimation(new PageLikeAnimation(false, 1.8f, 0.8f, 1));
        }
    }

    @Override
    protected void applyTransformation(float normalizedTime, Transformation t) {
        if (this.scales == null) {
            super.applyTransformation(normalizedTime, t);
        } else {
            float scale;
            float start = 1, end = 1;
            int scaleCount = this.scales.length;

            // Example with factors 1.8, 0.8, 1 at time 0.5: dt is 1.5, i is 1 and ft is 0.5, so
            // the scale moves from 1.8 toward 0.8 and gives 1.3. At time 1, i equals the count,
            // and the step runs from the last factor to 1.
            float dt = scaleCount * normalizedTime;
            int i = (int) dt;
            float ft = dt - i;

            if (i <= 0) {
                start = 1;
                end = this.scales[i];
            } else if (i >= scaleCount) {
                start = this.scales[i - 1];
                end = 1;
            } else {
                start = this.scales[i - 1];
                end = this.scales[i];
            }

            // end>start:放大；end<start:缩小
            scale = start + (end - start) * ft;

            t.getMatrix().setScale(scale, scale, pivotX, pivotY);// 以中心点为基准
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // 以中心点为基准
        pivotX = width / 2;
        pivotY = height / 2;
    }

}
