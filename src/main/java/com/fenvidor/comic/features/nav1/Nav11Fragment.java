/*
 * Builds a tabbed pager of eight pages: seven daily-update pages, one for each of the last seven
 * days ending with today, followed by a prediction page. The tab strip is fed titles taken from
 * the daily pages. It runs in a scrolling layout with side padding when the estimated total title
 * width exceeds the screen width, and in the other mode otherwise. The fragment listens to its own
 * pager so that each page selection sends one tracking event. Becoming visible switches the
 * tracking router to its node. The pager listeners are cleared when the view is destroyed.
 */
package com.fenvidor.comic.features.nav1;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.ui.adapter.SimpleFragmentPagerAdapter;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.fragment.DailyUpdateSubFragment;
import com.fenvidor.comic.ui.view.IPagerTitle;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Nav11Fragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tab_segment)
    XMUITabSegment tabSegment;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    protected SimpleFragmentPagerAdapter pagerAdapter;
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Computed once when the class loads. It serves as the strip's side padding, as the item
     * spacing in scroll mode, and as the per-tab gap in the width estimate.
     */
    private static final int tabPadding = UIUtils.dp2px(20f);//可滚动tab时，左右2边至少留点空

    public static Nav11Fragment newInstance() {
        return new Nav11Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nav11;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps two pages on each side of the current one alive, so neighbouring days are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(2);
        // Registered here and removed in onDestroyView by clearing all pager listeners.
        viewPager.addOnPageChangeListener(this);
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
        tabSegment.setIndicatorMargin(UIUtils.getDimensionPixelSize(R.dimen.dimens_4dp));
        long today = DateUtils.getTodayStartMillis();

        // Index i maps to a day offset of (days - 1 - i). Index 0 is six days before today and
        // index 6 is today.
        final int days = 7;
        for (int i = 0; i < days; ++i) {
            DailyUpdateSubFragment aFragment = new DailyUpdateSubFragment();
            // Subtracts whole days from today's start in milliseconds using long arithmetic. For
            // example, i = 4 gives today - 2 * 86400000, which is the start of two days ago.
            long time = today - (days - 1 - i) * 86400000L;
            aFragment.setDate(time);
            String title;
            // Only the last daily page, today, gets the extra label in front of its weekday name.
            if (i == days - 1) {
                title = UIUtils.getString(R.string.title_nav11_today) + DateUtils.getWeekdayShortNameOf(time);
            } else {
                title = DateUtils.getWeekdayShortNameOf(time);
            }
            aFragment.setTitle(title);
            fragments.add(aFragment);
        }
        // The prediction page is appended after the seven days, so it sits at index 7 and today
        // stays at count - 2.
        fragments.add(new PredictionFragment());

        // Must run after the loop because the estimate reads the titles just set on the fragments.
        // The branch taken when the tabs overflow also sets padding and scroll-mode spacing.
        if (calculateTabsWidth() > SysUtils.getScreenWidth()) {
            tabSegment.setPadding(tabPadding, 0, tabPadding, 0);
            tabSegment.setItemSpaceInScrollMode(tabPadding);
            tabSegment.setMode(0);
        } else {
            tabSegment.setMode(1);
        }
        // The adapter is created only after the fragment list is complete. The strip is bound
        // after the adapter so that it can read every page.
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabSegment.setupWithViewPager(viewPager);
        //默认选中“今天”
        viewPager.setCurrentItem(pagerAdapter.getCount() - 2);
    }

    /**
     * 计算所有tab的总宽度
     */
    private int calculateTabsWidth() {
        // Only fragments implementing IPagerTitle add to the total. For example, with tabPadding =
        // 60px and three titles of 40px each, the result is 3 × (60 + 40) + 2 × 60 = 420.
        int width = 0;
        Paint paint = new TextPaint();
        // Titles are measured at 16dp, so the estimate matches the strip only if the strip draws
        // its labels at that size.
        paint.setTextSize(UIUtils.dp2px(16f));
        for (Fragment fragment : fragments) {
            if (fragment instanceof IPagerTitle) {
                String text = ((IPagerTitle) fragment).getTitle();
                width += tabPadding + (int) paint.measureText(text);
            }
        }
        width += 2 * tabPadding;
        return width;
    }

    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        if (visible) {
            // The node is switched only on becoming visible. Hiding does not change it.
            TrackRouterManger.getInstance().switchToNode(102);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 6 is today, 5 is yesterday, 0 to 4 are older days, and 7 is the prediction
        // page. Each of these sends exactly one event; any other position sends nothing.
        switch (position) {
            case 0:
                BaseModel.create(EventType.VisitHotToday_6).track();
                break;
            case 1:
                BaseModel.create(EventType.VisitHotToday_5).track();
                break;
            case 2:
                BaseModel.create(EventType.VisitHotToday_4).track();
                break;
            case 3:
                BaseModel.create(EventType.VisitHotToday_3).track();
                break;
            case 4:
                BaseModel.create(EventType.VisitHotToday_2).track();
                break;
            case 5:
                BaseModel.create(EventType.VisitHotYesterday).track();
                break;
            case 6:
                BaseModel.create(EventType.VisitHotToday).track();
                break;
            case 7:
                BaseModel.create(EventType.VisitPreviewPage).track();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        // clearOnPageChangeListeners removes every listener on the pager, including any the tab
        // strip added when it was bound.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        super.onDestroyView();
    }
}
