/*
 * Horizontal tab strip built once, in the constructor, from the message_title string array: one
 * inflated tab per title, with its index stored as the tab's tag. A click restyles the strip and
 * then reports the index to the listener. selectTab on its own only restyles, so a host can sync
 * the strip from its pager without calling back into itself. Red dots are toggled per tab index.
 */
package com.fenvidor.comic.features.mymessage;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

public class MessageTitleView extends LinearLayout {
    /**
     * The only listener; a later call to setOnPageChangeListener replaces it, and null is allowed.
     */
    private OnPageChangeListener pageChangeListener;

    public MessageTitleView(Context context) {
        this(context, null);
    }

    public MessageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        // Because the tabs are built here, the child count equals the title count from creation
        // on, and every index below is a child position.
        initTabs();
    }

    private void initTabs() {
        String[] messageTitles = getResources().getStringArray(R.array.message_title);
        int size = messageTitles.length;
        for (int i = 0; i < size; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.my_message_title, null);
            // The handler reads the index back from the clicked view's tag rather than from the
            // loop variable.
            v.setTag(i);
            TextView tabText = v.findViewById(R.id.text);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The strip is restyled before the listener is notified, so it shows the
                    // selection even when no listener is set.
                    selectTab((int) v.getTag());
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageSelected2((int) v.getTag());
                    }
                }
            });
            tabText.setText(messageTitles[i]);
            tabText.setTag(i);
            addView(v, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * setTextSize(float) takes sp, so the selected tab is 17sp bold and the others 15sp normal.
     */
    private void updateTabStyle(TextView tabText, boolean isSelectedTab) {
        if (isSelectedTab) {
            tabText.setTextColor(UIUtils.getColor(R.color.color_303030));
            tabText.setTextSize(17.0f);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            tabText.setTextColor(UIUtils.getColor(R.color.color_666666));
            tabText.setTextSize(15.0f);
            tabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public void selectTab(int selectedTab) {
        int size = getChildCount();
        // An index at or beyond the child count changes nothing. A negative index passes this
        // check but matches no tab, so all tabs are drawn unselected.
        if (selectedTab < size) {
            for (int i = 0; i < size; i++) {
                TextView tabText = getChildAt(i).findViewById(R.id.text);
                updateTabStyle(tabText, selectedTab == i);
            }
        }
    }

    public void showRedTip(int pos) {
        setRedTipVisible(pos, true);
    }

    public void hideRedTip(int pos) {
        setRedTipVisible(pos, false);
    }

    public void setRedTipVisible(int pos, boolean visible) {
        int size = getChildCount();
        // Out-of-range positions are ignored without error.
        if (pos < 0 || pos >= size) {
            return;
        }
        View tabView = getChildAt(pos);
        UIUtils.setVisibility(tabView.findViewById(R.id.view_red_tip), visible ? View.VISIBLE : View.GONE);
    }

    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface OnPageChangeListener {
        void onPageSelected2(int position);
    }
}
