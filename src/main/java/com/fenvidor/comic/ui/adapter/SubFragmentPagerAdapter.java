/*
 * Drives a ViewPager whose pages are fragments hosted in a parent fragment's child fragment
 * manager. instantiateItem adds nothing to the container and only returns the list's fragment as
 * the page key. The page is shown in setPrimaryItem, which has FragmentUtils show the fragment at
 * that position inside the pager container. A page view is matched to its key by comparing it with
 * the fragment's root view.
 */
package com.fenvidor.comic.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.ui.view.IPagerTitle;
import com.fenvidor.comic.util.FragmentUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

public class SubFragmentPagerAdapter extends PagerAdapter {

    private List<? extends Fragment> fragments;

    private Fragment parentFragment;

    public SubFragmentPagerAdapter(Fragment fragment, List<? extends Fragment> fragments) {
        parentFragment = fragment;
        this.fragments = fragments;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Before a fragment has created its view, getView gives null, so no page view matches that
        // fragment.
        return view == ((Fragment) object).getView();
    }

    @Override
    public int getCount() {
        return Utility.size(fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = Utility.getOrNull(fragments, position);
        return fragment instanceof IPagerTitle ? ((IPagerTitle) fragment).getTitle() : "";
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned fragment becomes the object that the pager later passes to
        // isViewFromObject, setPrimaryItem and destroyItem.
        return Utility.getOrNull(fragments, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The container's id serves as the host view id for the child fragment shown at this
        // position.
        FragmentUtils.showFragment(parentFragment.getChildFragmentManager(),
                container.getId(), fragments, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        parentFragment.getChildFragmentManager().beginTransaction()
                .detach((Fragment) object);
    }
}
