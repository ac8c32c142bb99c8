/*
 * Computes a Fresco transform that makes an image cover its parent. When the parent is relatively
 * wider, the image is fitted to the parent's width with its bottom kept in view; otherwise it is
 * fitted to the parent's height and centered on both axes. The caller's matrix is filled and
 * returned.
 */
package com.fenvidor.comic.fresco.scaletype;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class BottomCrop implements ScalingUtils.ScaleType {
    @Override
    public Matrix getTransform(final Matrix outTransform, final Rect parentRect, final int childWidth, final int childHeight,
                    final float focusX, final float focusY) {
        final float scale;
        float dx = 0;
        float dy = 0;
        // Compares aspect ratios. For example, parent 100x100 (1.0) and child 50x100 (0.5) take
        // this branch: scale 2, scaled child 100x200, dx 0, dy 100-200 = -100, so the lower 100
        // rows show.
        if (parentRect.width() / (float)parentRect.height()
            > (float)childWidth / childHeight) {
            // scale to the parent's width and align the bottom edge
            scale = parentRect.width() / (float)childWidth;
            dx = parentRect.left + 0.5f * (parentRect.width() - childWidth * scale);
            dy = parentRect.top + (parentRect.height() - childHeight * scale);
            // A dy that is zero, positive or NaN is replaced by 0, so only an upward shift is
            // kept.
            if (!(dy < 0)) {
                dy = 0;
            }
            outTransform.setScale(scale, scale);
            // Each offset gets 0.5 added and is then truncated toward zero by the int cast.
            outTransform.postTranslate(
                    (int)(dx + 0.5f),
                    (int)(dy + 0.5f));
        } else {
            // scale to the parent's height and center the image
            scale = parentRect.height() / (float)childHeight;
                        dx = parentRect.left + 0.5f * (parentRect.width() - childWidth * scale);
            dy = parentRect.top + 0.5f * (parentRect.height() - childHeight * scale);
            outTransform.setScale(scale, scale);
            outTransform.postTranslate(
                    (int)(dx + 0.5f),
                    (int)(dy + 0.5f));
        }
        return outTransform;
    }
}
