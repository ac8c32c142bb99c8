/*
 * On each onDraw it paints two rounded rectangles: a full-width track, then a fill whose width is
 * the progress share of the view's width. Both setters clamp their input and call invalidate(), so
 * the next draw uses the new value.
 */
package com.fenvidor.library.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal progress bar with rounded ends: progress out of maxValue (100 by default).
 */
public class KKProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxValue = 100;
    private int progress;

    public KKProgressBar(Context context) {
        this(context, null);
    }

    public KKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(0xFFFFC61A);
    }

    public void setMaxValue(int maxValue) {
        // Kept at 1 or more so the division in onDraw never divides by zero.
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxValue));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // Example: width 200, progress 30, max 100 gives a fill ending at x = 60; the radius of
        // half the height rounds both ends of the fill as well.
        rect.right = getWidth() * (float) progress / maxValue;
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
