package com.fenvidor.library.ui.view.snap;

/**
 * Snaps a list one page at a time, like a ViewPager: the support library's PagerSnapHelper.
 */
public class PagerSnapHelper extends android.support.v7.widget.PagerSnapHelper {
}
