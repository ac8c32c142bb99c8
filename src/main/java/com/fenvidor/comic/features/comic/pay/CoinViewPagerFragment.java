/*
 * Builds a pager of coin record lists with three tabs whose titles come from string resources.
 * onCreateView styles the inherited tab bar with a bold selected tab and a fixed indicator size.
 * onActivityCreated adds one CoinListFragment per title, with types 1 to 3 in tab order, and then
 * refreshes the tab mode. calculateTabTotalWidth asks every attached list to reload.
 */
package com.fenvidor.comic.features.comic.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.fragment.ViewPagerFragment;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.UIUtils;

public class CoinViewPagerFragment extends ViewPagerFragment {
    /**
     * Resolved once when the class is initialised, so the titles follow the resources available at
     * that moment.
     */
    private static final String[] tabTitles = new String[]{UIUtils.getString(R.string.unused_coin),
            UIUtils.getString(R.string.used_coin),
            UIUtils.getString(R.string.expired_coin)};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        tabSegment.setTypefaceProvider(new XMUITabSegment.TypefaceProvider() {
            @Override
            public boolean isNormalTabBold() {
                return false;
            }

            @Override
            public boolean isSelectedTabBold() {
                return true;
            }
        });
        tabSegment.setIndicatorWidth(UIUtils.getDimensionPixelSize(R.dimen.dimens_60dp));
        tabSegment.setIndicatorMargin(UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int size = tabTitles.length;
        for (int i = 0; i < size; i++) {
            BaseLazyFragment reader = null;
            // Index and type are paired here: tab 0 gets type 1, tab 1 type 2 and tab 2 type 3; a
            // fourth title would get no fragment because reader stays null.
            if (i == 0) {
                reader = CoinListFragment.newInstance(1);
            } else if (i == 1) {
                reader = CoinListFragment.newInstance(2);
            } else if (i == 2) {
                reader = CoinListFragment.newInstance(3);
            }
            if (reader != null) {
                reader.setTitle(tabTitles[i]);
                fragments.add(reader);
            }
        }
        updateTabMode();
    }

    public void calculateTabTotalWidth() {
        for (Fragment fragment : fragments) {
            if (fragment instanceof CoinListFragment) {
                // Fragments not yet added are skipped, because reload uses the list and adapter
                // that are only created in their onCreateView.
                if (fragment.isAdded()) {
                    ((CoinListFragment) fragment).reload();
                }
            }
        }
    }
}
