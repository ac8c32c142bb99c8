/*
 * Shows a centred indeterminate ProgressBar over an Activity's content by adding a full-size
 * FrameLayout tagged TAG. show, hide and isShowing find the layer through that tag. show reuses an
 * existing layer instead of stacking another, and hide removes it outright.
 */
package com.fenvidor.library.ui.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A round progress spinner laid over the middle of an Activity's content. One layer per Activity:
 * showing it again only changes its colour. It lets touches through to the screen below.
 */
public class CircleProgressLayer {

    private static final String TAG = "CircleProgressLayer";

    public static void show(Activity activity) {
        show(activity, 0);
    }

    /** colorRes: colour resource of the spinner, or 0 for the default colour. */
    public static void show(Activity activity, int colorRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout layer = (FrameLayout) content.findViewWithTag(TAG);
        if (layer == null) {
            layer = new FrameLayout(activity);
            layer.setTag(TAG);
            // The layer is not clickable, so taps fall through to the views beneath it while the
            // spinner shows.
            layer.setClickable(false);
            ProgressBar progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            layer.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        layer.setVisibility(View.VISIBLE);
        // Tinting needs API 21. Below that, or with colorRes 0, the spinner keeps its current
        // tint, which on a reused layer may be a colour set by an earlier call.
        if (colorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ProgressBar) layer.getChildAt(0)).setIndeterminateTintList(
                    ColorStateList.valueOf(activity.getResources().getColor(colorRes)));
        }
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // hide has no isFinishing check like show's, so it also removes the layer from a finishing
        // Activity.
        View layer = content == null ? null : content.findViewWithTag(TAG);
        if (layer != null) {
            content.removeView(layer);
        }
    }

    public static boolean isShowing(Activity activity) {
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        // True whenever a tagged layer is attached, regardless of its visibility.
        return content != null && content.findViewWithTag(TAG) != null;
    }
}
