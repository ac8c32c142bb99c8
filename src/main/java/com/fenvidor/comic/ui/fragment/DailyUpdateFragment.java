/*
 * Builds a pager of seven daily-update pages, one per day ending with today, once the activity
 * exists, and opens at a page chosen from the host SecondLevelActivity's launch sort order.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;

import com.fenvidor.comic.launch.LaunchSecondLevel;
import com.fenvidor.comic.ui.SecondLevelActivity;
import com.fenvidor.comic.util.DateUtils;

public class DailyUpdateFragment extends ViewPagerFragment {
    private long today;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        today = DateUtils.getTodayStartMillis();
        // One page per day of the last week, today as the last page.
        for (int i = 0; i < 7; i++) {
            DailyUpdateSubFragment fragment = new DailyUpdateSubFragment();
            // 86400000 ms is one day: i = 0 gives six days before today's start, i = 6 gives
            // today's start.
            long timeMillis = today - (6 - i) * 86400000L;
            fragment.setDate(timeMillis);
            // The last tab gets a fixed label, the others the short weekday name of their date.
            fragment.setTitle(i == 6 ? "今天" : DateUtils.getWeekdayShortNameOf(timeMillis));
            fragments.add(fragment);
        }
        updateTabMode();
        // Despite its name, calculateTabTotalWidth returns a page index.
        viewPager.setCurrentItem(calculateTabTotalWidth());
    }

    private int calculateTabTotalWidth() {
        if (getActivity() instanceof SecondLevelActivity) {
            LaunchSecondLevel params = ((SecondLevelActivity) getActivity()).getLaunchParams();
            if (params != null) {
                // With seven pages, orders 0, 1 and 2 open indexes 6, 5 and 4, i.e. today,
                // yesterday and the day before; any other order, missing params or another host
                // opens today.
                switch (params.getSortOrder()) {
                    case 0:
                        return fragments.size() - 1;
                    case 1:
                        return fragments.size() - 2;
                    case 2:
                        return fragments.size() - 3;
                    default:
                        break;
                }
            }
        }
        return fragments.size() - 1;
    }
}
