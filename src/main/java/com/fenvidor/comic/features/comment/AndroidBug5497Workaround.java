/*
 * Resizes the activity's content view so an on-screen keyboard does not cover it when the window
 * is laid out full screen. assist attaches a global layout listener to the first child of the
 * content frame. On each layout pass the listener reads the bottom of the visible window frame.
 * Only when that bottom has moved does it set the child's height to either the visible part or the
 * screen height minus the navigation bar, and then request layout.
 */
package com.fenvidor.comic.features.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.fenvidor.comic.util.SysUtils;

/**
 * 全屏时键盘弹起遮挡输入框的解决方案，根据可见区域调整内容高度
 */
public class AndroidBug5497Workaround {

    /**
     * First child of android.R.id.content; its layout params are cast to FrameLayout params, so it
     * must sit in a FrameLayout.
     */
    private View contentView;
    /**
     * Starts at 0, so the first layout pass that reports a nonzero visible bottom adjusts the
     * height.
     */
    private int lastVisibleBottom;
    private FrameLayout.LayoutParams contentParams;


    /**
     * The new instance stays reachable only through the listener it registers on the view tree.
     */
    public static void assist(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById( android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustContentHeight() {
        int visibleBottom = computeVisibleBottom();
        if (visibleBottom != lastVisibleBottom) {
            int screenHeight = contentView.getRootView().getHeight() - SysUtils.getNavigationBarHeight(contentView.getContext());
            int diff = screenHeight - visibleBottom;
            // A gap larger than a quarter of the screen counts as an open keyboard. For example, a
            // screen of 1920 with a visible bottom of 1100 gives a gap of 820, which is more than
            // 480, so the height becomes 1100; a gap of 100 keeps the full 1920.
            if (diff > screenHeight / 4){
                //键盘弹出
                contentParams.height = screenHeight - diff;
            } else {
                //键盘没弹出
                contentParams.height = screenHeight;
            }
            // requestLayout causes another global layout pass; comparing against lastVisibleBottom
            // keeps that pass from resizing again.
            contentView.requestLayout();
            lastVisibleBottom = visibleBottom;
        }
    }

    private int computeVisibleBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
