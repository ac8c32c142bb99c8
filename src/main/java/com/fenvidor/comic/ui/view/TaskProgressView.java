/*
 * Draws a circular progress ring: a light full circle with an arc in the primary colour on top of
 * it. setSweepAngle sets the arc's extent in degrees, and onSizeChanged fixes its bounds. Until
 * the first size change those bounds are empty.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

public class TaskProgressView extends View {
    /**
     * Converted once when the class loads, not per instance.
     */
    private static int PADDING      = UIUtils.dp2px(10.0f);
    private static int STROKE_WIDTH = UIUtils.dp2px(5.0f);

    private RectF      arcBounds;
    private Paint      paint;
    private float      sweepAngle;
    private int        viewWidth;
    private int        viewHeight;


    public TaskProgressView(Context context) {
        super(context);
        initPaint();
    }

    public TaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TaskProgressView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Each side is inset by half the padding so the stroke, which is centred on the bounds,
        // stays inside the view. With a 200 px square and a PADDING of 30 px, the bounds run from
        // 15 to 185.
        arcBounds.left = PADDING / 2;
        arcBounds.top = PADDING / 2;
        arcBounds.right = w - PADDING / 2;
        arcBounds.bottom = h - PADDING / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    private void drawProgress(Canvas canvas) {
        paint.setColor(UIUtils.getColor(R.color.color_F8F8F8));
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        paint.setColor(UIUtils.primaryColor);
        // The arc starts at -90 degrees, the top of the ring, and grows clockwise: 90 fills a
        // quarter and 360 fills the whole ring.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
    }

    public void setSweepAngle(float angle) {
        sweepAngle = angle;
        // postInvalidate lets the angle be set from a thread other than the UI thread.
        postInvalidate();
    }
}
