package com.fenvidor.library.ui.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The banner's pager: a horizontal RecyclerView whose pages snap into place (see CBLoopScaleHelper).
 */
public class CBLoopViewPager extends RecyclerView {

    /**
     * Has no behaviour of its own; snapping comes from CBLoopScaleHelper.attachToViewPager.
     */
    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
