/*
 * Pages through a list of fragments with a FragmentStatePagerAdapter. Each page and the page count
 * come from the list, and each tab title comes from fragments that implement IPagerTitle.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenvidor.comic.ui.view.IPagerTitle;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return Utility.getOrNull(fragments, position);
    }

    @Override
    public int getCount() {
        return Utility.size(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = Utility.getOrNull(fragments, position);
        // instanceof is false for null, so a missing fragment, like one without IPagerTitle, gets
        // an empty title.
        return fragment instanceof IPagerTitle ? ((IPagerTitle) fragment).getTitle() : "";
    }
}
