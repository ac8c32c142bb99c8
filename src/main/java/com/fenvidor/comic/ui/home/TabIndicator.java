/*
 * Horizontal bar of equally wide tabs, where each tab is a TabItemView found by a string tag built
 * from its index. addTab is the only way to insert children, since the public addView overloads do
 * nothing. The selection lives in selectedIndex, and updateSelection pushes it to every tab. A
 * click on an unselected tab plays an icon bounce, marks the tab selected and then reports
 * onTabSelected; a click on the selected tab only reports onTabReselected.
 */
package com.fenvidor.comic.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

public class TabIndicator extends LinearLayout {

    /**
     * -1 means no tab is selected yet; the value is compared with tab tag indexes.
     */
    private int selectedIndex = -1;
    private OnTabSelectedListener tabSelectedListener;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init() {
        super.setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    /**
     * Sets the index and refreshes every tab's selected state without notifying the listener; an
     * index with no matching tab deselects all tabs.
     */
    public void setItemSelected(int index) {
        selectedIndex = index;
        updateSelection();
    }

    private String getTabTag(int index) {
        // Index 2 gives the tag TabIndicator_Tab_2; addTab and getTabItemView build the same
        // string, so their lookups match.
        return String.format("TabIndicator_Tab_%d", index);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TabItemView tabItemView = (TabItemView) v;
            if (tabItemView.isSelected()) {
                selectedIndex = tabItemView.getIndex();
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabReselected(tabItemView);
                }
            } else {
                // The icon scales from 0.7 up to 1.2, back to 1.0, to 1.05, and settles at 1 over
                // 400 ms, with X and Y in step.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(tabItemView.getIconView(), "scaleX", 0.7f, 1.2f, 1.0f, 1.05f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(tabItemView.getIconView(), "scaleY", 0.7f, 1.2f, 1.0f, 1.05f, 1f);
                AnimatorSet set = new AnimatorSet();
                set.play(scaleX).with(scaleY);
                set.setInterpolator(new LinearInterpolator());
                set.setDuration(400);
                set.start();
                // The selection is applied before the listener runs, so a listener that reads
                // getCurrSelectedIndex sees the new tab.
                setItemSelected(tabItemView.getIndex());
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(tabItemView);
                }
            }
        }
    };

    private void updateSelection() {
        // Tag indexes 0 to childCount-1 are checked, so only tabs whose indexes fall in that range
        // are updated.
        final int N = getChildCount();
        for (int i = 0; i < N; i++) {
            TabItemView tabItemView = getTabItemView(i);
            if (tabItemView == null) {
                continue;
            }
            tabItemView.setSelected(i == selectedIndex);
        }
    }

    public void addTab(int index, int iconId, String title, boolean isShowRedPoint) {
        // An existing tab is only refreshed and never added again, so a repeat call with the same
        // index just updates its icon, text and tip.
        TabItemView item = getTabItemView(index);
        if (item == null) {
            item = new TabItemView(getContext());
            item.setTag(getTabTag(index));
            item.setOnClickListener(clickListener);
            item.setIndex(index);
            // super.addView goes around the emptied overloads. Here index is the child position,
            // so it must not exceed the current child count. Width 0 with weight 1 shares the
            // bar's width evenly.
            super.addView(item, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        item.setIcon(iconId);
        item.setText(title);
        item.setTipVisible(isShowRedPoint);
    }

    public TabItemView getTabItemView(int index) {
        View view = findViewWithTag(getTabTag(index));
        return view instanceof TabItemView ? (TabItemView) view : null;
    }

    public void setTabTipVisible(int which, boolean redpointVisible) {
        TabItemView view = getTabItemView(which);
        if (view != null) {
            view.setTipVisible(redpointVisible);
        }
    }

    public int getCurrSelectedIndex() {
        return selectedIndex;
    }

    // Children may only be added through addTab.
    @Override
    public void addView(View child) {}

    @Override
    public void addView(View child, int index) {}

    @Override
    public void addView(View child, int width, int height) {}

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {}

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {}

    /**
     * Ignoring weightSum keeps the sum equal to the children's weights, so N tabs each get 1/N of
     * the width.
     */
    @Override
    public void setWeightSum(float weightSum) {}

    public interface OnTabSelectedListener {
        void onTabSelected(TabItemView tab);
        void onTabReselected(TabItemView tab);
    }
}
