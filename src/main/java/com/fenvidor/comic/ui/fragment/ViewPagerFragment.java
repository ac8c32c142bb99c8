/*
 * Shows a tab strip over a ViewPager whose pages are the fragments list that subclasses fill.
 * onActivityCreated wires the pager adapter and links the tabs. After the list changes,
 * updateTabMode picks scrolling or fixed tabs from the estimated title width and refreshes the
 * pager. Tab titles come from pages implementing IPagerTitle; other pages get an empty title.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.IPagerTitle;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerFragment extends BaseFragment {
    protected List<Fragment> fragments = new ArrayList<>();

    protected PagerAdapter pagerAdapter;

    @BindView(R.id.vp_content)
    protected ViewPager viewPager;

    @BindView(R.id.tab_segment)
    protected XMUITabSegment tabSegment;

    /**
     * Tab padding and spacing in pixels, converted once from 20dp.
     */
    private static final int itemPadding = UIUtils.dp2px(20.0F);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_viewpager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabSegment.setupWithViewPager(viewPager);
    }

    public void updateTabMode() {
        // Scrolling tabs are used only when the estimated strip is wider than the screen.
        // Otherwise the tabs are fixed.
        if (calculateTabTotalWidth() > SysUtils.getScreenWidth()) {
            //设置Padding值
            tabSegment.setPadding(itemPadding, 0, itemPadding, 0);
            //设置Item间距
            tabSegment.setItemSpaceInScrollMode(itemPadding);
            //滑动模式
            tabSegment.setMode(0);
        } else {
            //固定填充模式
            tabSegment.setMode(1);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Estimates the strip width. Each titled page adds its title width at 16dp plus one
     * itemPadding, and padding is added on both ends. For example, titles of 100px and 80px with
     * itemPadding 60 give 100+60+80+60+120 = 420.
     */
    private int calculateTabTotalWidth() {
        TextPaint tp = new TextPaint();
        tp.setTextSize(UIUtils.dp2px(16.0F));
        int width = 0;
        for (Fragment f : fragments) {
            if (f instanceof IPagerTitle) {
                width += (int) tp.measureText(((IPagerTitle) f).getTitle());
                width += itemPadding;
            }
        }

        Log.i(tag, "getTabTotalWidth: " + width + "screen width: " + SysUtils.getScreenWidth());

        return width + itemPadding * 2;
    }

    /**
     * Pages come straight from the fragments list, so the pager must be notified after that list
     * changes. An out-of-range title lookup yields "".
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Fragment f = Utility.getOrNull(fragments, position);
            return (f instanceof IPagerTitle) ? ((IPagerTitle) f).getTitle() : "";
        }
    }


}
