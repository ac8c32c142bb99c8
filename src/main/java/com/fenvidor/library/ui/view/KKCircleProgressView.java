/*
 * Wraps an indeterminate ProgressBar, centred, in a FrameLayout. show() and hide() switch the
 * container between VISIBLE and GONE, so a hidden spinner takes no layout space, and isShowing()
 * reads that same visibility back.
 */
package com.fenvidor.library.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A round progress spinner that a screen shows and hides in place (hidden until show()).
 */
public class KKCircleProgressView extends FrameLayout {

    private final ProgressBar progressBar;

    public KKCircleProgressView(Context context) {
        this(context, null);
    }

    public KKCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setProgressColorRes(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The indeterminate tint setter exists only from Lollipop on; on older versions the
            // call is skipped and the default spinner colour stays.
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
