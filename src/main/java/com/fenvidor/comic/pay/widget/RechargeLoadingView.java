/*
 * Builds its content in code: a spinner above white text on a darkened backdrop. It attaches
 * itself to whichever parent it is shown in, and being shown simply means having a parent.
 */
package com.fenvidor.comic.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvidor.comic.R;

/**
 * A veil with a spinner and "confirming payment" laid over the recharge screen while the order is
 * polled; it takes all touches so nothing else is tapped meanwhile.
 */
public class RechargeLoadingView extends LinearLayout {

    public RechargeLoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Semi-transparent black in ARGB form, so the screen stays visible underneath.
        setBackgroundColor(0x99000000);
        // Clickable so that touches stop here instead of reaching the views below.
        setClickable(true);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(R.string.recharge_order_checking);
        addView(text);
    }

    public void showIn(ViewGroup parent) {
        if (parent == null || getParent() == parent) {
            return;
        }
        // A view can have only one parent at a time, so it leaves any earlier parent first;
        // otherwise addView would throw.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.VISIBLE);
    }

    public void hideFrom(ViewGroup parent) {
        if (parent != null && getParent() == parent) {
            parent.removeView(this);
        }
    }

    /**
     * True while attached to any parent, whatever the visibility.
     */
    public boolean isShowing() {
        return getParent() != null;
    }
}
