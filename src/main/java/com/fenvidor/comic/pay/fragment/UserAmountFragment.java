/*
 * Hosts two tabs, recharge history and consumption history, inside the pager base class, and lets
 * its owner reload both lists together. onCreateView styles the tab bar supplied by the base
 * class. onActivityCreated builds the two child fragments in title order and adds them to the
 * inherited fragment list. refreshHistories forwards to each child's refresh.
 */
package com.fenvidor.comic.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.fragment.ViewPagerFragment;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.UIUtils;

public class UserAmountFragment extends ViewPagerFragment {

    /**
     * Tab titles, read once when the class loads. Index 0 is recharge and index 1 is consumption,
     * which onActivityCreated relies on.
     */
    private static final String[] titles = new String[] {UIUtils.getString(R.string.pay_diamond_history), UIUtils.getString(R.string.cost_diamond_history)};
    private RechargeHistoryFragment rechargeFragment;
    private ConsumeHistoryFragment consumeFragment;
    public UserAmountFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // As written, unselected tabs are drawn bold and the selected tab is not.
        tabSegment.setTypefaceProvider(new XMUITabSegment.TypefaceProvider() {
            @Override
            public boolean isSelectedTabBold() {
                return false;
            }

            @Override
            public boolean isNormalTabBold() {
                return true;
            }
        });
        tabSegment.setIndicatorWidth(UIUtils.getDimensionPixelSize(R.dimen.dimens_60dp));
        tabSegment.setIndicatorMargin(UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        BaseLazyFragment fragment;
        int type;
        // Each index maps to one child: 0 to RechargeHistoryFragment and 1 to
        // ConsumeHistoryFragment. A title with no matching branch would leave fragment null and be
        // skipped.
        for (int i = 0, length = titles.length; i < length; i++) {
            fragment = null;
            type = i;
            if (type == 0) {
                rechargeFragment = new RechargeHistoryFragment();
                fragment = rechargeFragment;
            } else if (type == 1) {
                consumeFragment = new ConsumeHistoryFragment();
                fragment = consumeFragment;
            }
            if (fragment != null) {
                fragment.setTitle(titles[i]);
                fragments.add(fragment);
            }
        }
        // Called only after both children are in the list, so the tab mode reflects the final tab
        // count.
        updateTabMode();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void refreshHistories() {
        // Children not yet created or not currently added are skipped, since refresh touches their
        // list and views.
        if (rechargeFragment != null && rechargeFragment.isAdded()) {
            rechargeFragment.refresh();
        }
        if (consumeFragment != null && consumeFragment.isAdded()) {
            consumeFragment.refresh();
        }
    }
}
