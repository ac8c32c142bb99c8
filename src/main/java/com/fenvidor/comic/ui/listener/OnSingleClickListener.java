package com.fenvidor.comic.ui.listener;

import android.view.View;

/**
 * A click listener that lets only one click through within MIN_INTERVAL ms, so a double tap does
 * not open a screen twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
