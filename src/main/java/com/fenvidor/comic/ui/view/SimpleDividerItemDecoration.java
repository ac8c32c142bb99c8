/*
 * Draws a solid-colour line after each item of a RecyclerView, either below it or to its right,
 * depending on the orientation given at construction. getItemOffsets reserves the gap and
 * onDrawOver paints into it. Both read the same size and padding fields, so calling the setters
 * after the list has laid out leaves the two out of step until the next layout. Any orientation
 * other than LinearLayoutManager.VERTICAL is handled as horizontal.
 */
package com.fenvidor.comic.ui.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = Color.parseColor("#F0F0F0");

    private int dividerSize = 1;
    private int dividerColor = DEFAULT_COLOR;
    private int orientation;
    private Paint paint;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public SimpleDividerItemDecoration(int orientation) {
        this.orientation = orientation;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(DEFAULT_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap holds the divider plus the padding on its own axis. With size 1, top 8 and
        // bottom 8, each item gets 17 px below it, the last item included.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize + paddingTop + paddingBottom);
        } else {
            outRect.set(0, 0, dividerSize + paddingLeft + paddingRight, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Drawn over the children so the line stays visible even where a child overlaps the gap.
        super.onDrawOver(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setDividerSize(int DividerSize) {
        this.dividerSize = DividerSize;
    }

    public void setDividerColor(int DividerColor) {
        this.dividerColor = DividerColor;
        paint.setColor(DividerColor);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The left and right padding inset the line from the list's own padded edges.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - paddingRight;
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starting after the bottom margin and paddingTop places the line inside the reserved
            // gap. A child ending at 200 with no margin and paddingTop 8 gets a line from 208 to
            // 209.
            int top = child.getBottom() + layoutParams.bottomMargin + paddingTop;
            int bottom = top + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop() + paddingTop;
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - paddingBottom;
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + layoutParams.rightMargin + paddingLeft;
            int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
