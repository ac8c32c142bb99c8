package com.fenvidor.library.ui.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView without the line spacing (lineSpacingExtra) below its last line, so the text's bottom
 * lines up with the views under it.
 */
public class LastLineNoSpaceTextView extends TextView {

    public LastLineNoSpaceTextView(Context context) {
        super(context);
    }

    public LastLineNoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Only trimmed with two or more lines and positive extra spacing, and never when the
        // parent demands an exact height.
        if (layout != null && layout.getLineCount() > 1 && getLineSpacingExtra() > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: measured 100 px with 8 px extra spacing gives 92. A fractional spacing is
            // truncated, and the height never goes below 0.
            setMeasuredDimension(getMeasuredWidth(),
                    Math.max(0, getMeasuredHeight() - (int) getLineSpacingExtra()));
        }
    }
}
