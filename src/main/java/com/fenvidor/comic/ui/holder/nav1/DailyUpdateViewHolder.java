/*
 * Shows a "daily update" module as tabs for today, yesterday and the day before. Each tab is a
 * horizontal list inside a ViewPager, with a row of weekday labels under the tabs. bindData keeps
 * only the days that have topics, rebuilds the pager pages, resets to the first page, rebuilds the
 * date labels and sizes the tab strip to the number of days. The pager adapter fills each page
 * lazily from the module field when the page is instantiated. This is why pages, pageTitles and
 * module must all be updated before notifyDataSetChanged.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.nav1.DailyUpdateItemAdapter;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.view.XMUITabSegment;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日更新, 有Tab的模块
 */
public class DailyUpdateViewHolder extends BaseNav1ViewHolder {

    /**
     * The three lists are built in code once per holder and reused across binds; pages decides
     * which of them the pager shows.
     */
    private TextView header;
    private RecyclerView todayList;
    private RecyclerView yesterdayList;
    private RecyclerView dayBeforeList;
    private RecyclerView.LayoutManager todayLayoutManager;
    private RecyclerView.LayoutManager yesterdayLayoutManager;
    private RecyclerView.LayoutManager dayBeforeLayoutManager;
    private XMUITabSegment tabSegment;
    private LinearLayout timeLayout;
    private ViewPager contentPager;

    /**
     * Holds only the day lists that have data, in today, yesterday, day-before order. Its index is
     * the pager position, and pageTitles and dateViews follow the same order.
     */
    private List<RecyclerView> pages;
    private List<String> pageTitles;
    private List<TextView> dateViews;
    private DailyUpdatePagerAdapter pagerAdapter;
    private int itemWidth;
    private int itemHeight;

    private final int tabWidth; // Tab的默认宽度
    private final int tabHeight; // Tab的默认高度
    private ActionModule module;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public static DailyUpdateViewHolder create(Nav1Adapter adapter, ViewGroup parent) {
        View view = ViewHolderUtils.inflate(parent, R.layout.holder_daily_update);
        return new DailyUpdateViewHolder(adapter, view);
    }

    public DailyUpdateViewHolder(final Nav1Adapter adapter, View view) {
        super(adapter, view);
        Context context = view.getContext();
        header = (TextView) findView(R.id.header);
        todayList = new RecyclerView(context);
        yesterdayList = new RecyclerView(context);
        dayBeforeList = new RecyclerView(context);
        todayLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        yesterdayLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        dayBeforeLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        todayList.setLayoutManager(todayLayoutManager);
        yesterdayList.setLayoutManager(yesterdayLayoutManager);
        dayBeforeList.setLayoutManager(dayBeforeLayoutManager);

        tabSegment = (XMUITabSegment) findView(R.id.tab_segment);
        timeLayout = (LinearLayout) findView(R.id.layout_time);
        contentPager = (ViewPager) findView(R.id.content_view_pager);

        pages = new ArrayList<>();
        pageTitles = new ArrayList<>();
        dateViews = new ArrayList<>();
        pagerAdapter = new DailyUpdatePagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        // The tab strip takes its labels from getPageTitle, so tabs appear only for days that have
        // data.
        tabSegment.setupWithViewPager(contentPager);
        //一些布局大小的初始化
        itemWidth = (SysUtils.getScreenWidth() - UIUtils.getDimensionPixelSize(R.dimen.dimens_8dp)
                - UIUtils.getDimensionPixelSize(R.dimen.dimens_7dp) - UIUtils.getDimensionPixelSize(R.dimen.dimens_4p5dp) * 2) / 3;
        // Item width is the screen width minus the 8dp, 7dp and two 4.5dp spacings, split three
        // ways. Height keeps a 116:154 ratio, so a width of 300 px gives 300 × 154 / 116 = 398.27,
        // truncated to 398 px.
        itemHeight = (int) (itemWidth * 154.0f / 116);
        // The pager height is fixed to one item plus 40dp, because its pages are added in code and
        // give it no content height.
        contentPager.getLayoutParams().height = itemHeight + UIUtils.getDimensionPixelSize(R.dimen.dimens_40dp);
        tabWidth = UIUtils.getDimensionPixelSize(R.dimen.dimens_36dp);
        tabHeight = UIUtils.getDimensionPixelSize(R.dimen.dimens_18dp);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is read at tap time, so the header opens whichever module
                // this row shows now.
                adapter.openModule(itemView.getContext(), DailyUpdateViewHolder.this.getAdapterPosition());
            }
        });
    }

    @Override
    public void bindData(int position) {
        this.module = adapter.getModule(position);

        // Without a module the holder keeps whatever it showed before.
        if (module == null) {
            if(Log.isEnabled()) {
                this.log(getClass().getSimpleName(), ", position: ", position, ", no data");
            }
            return;
        }

        header.setText(module.getTitleSafely());
        if(Log.isEnabled()) {
            this.log(getClass().getSimpleName(), ", position: ", position, ", itemType: ", module.getItemType(), ", title: ", module.getTitleSafely());
        }
        // Lists are cleared before re-adding so that a recycled holder does not keep a day from
        // the previous module.
        this.pages.clear();
        this.pageTitles.clear();
        addPage(todayList, module.getToday(), UIUtils.getString(R.string.today));
        addPage(yesterdayList, module.getYesterday(), UIUtils.getString(R.string.yesterday));
        addPage(dayBeforeList, module.getDayBeforeYesterday(), UIUtils.getString(R.string.day_before_yesterday));

        // getItemPosition returns POSITION_NONE, so this call drops every current page and
        // instantiates them again. That makes populatePage run with the new module.
        pagerAdapter.notifyDataSetChanged();
        // The first page is selected before updateDates runs. Because the new page listener is not
        // attached yet, updateDates blanks label 0 itself.
        contentPager.setCurrentItem(0);
        updateDates(itemView.getContext());
        adjustWidths();
    }

    /**
     * An empty or null list adds no page or title. For example, an empty yesterday leaves two
     * tabs, today and the day before.
     */
    private void addPage(RecyclerView pageView, List<Topic> data, String title) {
        if (!Utility.isEmpty(data)) {
            pages.add(pageView);
            pageTitles.add(title);
        }
    }

    private void updateDates(Context context) {
        dateViews.clear();
        timeLayout.removeAllViews();
        long now = System.currentTimeMillis();
        int dateTextColor = context.getResources().getColor(R.color.color_999999);
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.dimens_6dp);
        // One weighted params object is shared by all labels, so each label gets an equal share of
        // timeLayout's width.
        LinearLayout.LayoutParams dateViewLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        final int size = Utility.size(pages);
        for (int i = 0; i < size; i++) {
            TextView dateView = new TextView(context);
            dateView.setTextColor(dateTextColor);
            dateView.setTextSize(0, textSize);
            dateView.setGravity(Gravity.CENTER);
            dateView.setLayoutParams(dateViewLayoutParams);
            RecyclerView pageView = pages.get(i);
            // The day offset is picked by which list the page is, not by its index. A day-before
            // page at index 1 still subtracts 2 × 86,400,000 ms, which is two days.
            long millis = now - (pageView == todayList ? 0 :
                    pageView == yesterdayList ? 1 :
                            pageView == dayBeforeList ? 2 : 0) * 86400000L;
            String weekday = DateUtils.getWeekdayShortNameOf(millis);
            // The tag keeps the weekday so that onPageSelected can restore a label it has blanked.
            dateView.setTag(weekday);
            if (i != 0) {
                dateView.setText(weekday);
            }
            dateViews.add(dateView);
            timeLayout.addView(dateView);
        }

        // Removing the previous listener keeps rebinds from stacking listeners that would point at
        // date views no longer in use.
        if (pageChangeListener != null) {
            contentPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int size = Utility.size(dateViews);
                for (int i = 0; i < size; i++) {
                    TextView dateView = dateViews.get(i);
                    if (i == position) { // Hide the selected date
                        dateView.setText("");
                    } else {
                        dateView.setText((String) dateView.getTag());
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        contentPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 根据实际情况, 将TabLayout, timeLayout的宽度调整为TabItemWidth * TabItemCount.
     */
    private void adjustWidths() {
        // This counts the same non-empty days that addPage kept, so the width matches the number
        // of tabs. For example, 2 days × 36dp gives 72dp.
        int count = 0;
        if (!Utility.isEmpty(module.getToday())) {
            count++;
        }
        if (!Utility.isEmpty(module.getYesterday())) {
            count++;
        }
        if (!Utility.isEmpty(module.getDayBeforeYesterday())) {
            count++;
        }
        // With no days, the tab strip and the date row keep their previous size.
        if (count > 0) {
            ViewGroup.LayoutParams layoutParams = tabSegment.getLayoutParams();
            // Params that are already FrameLayout params are resized in place. Any other params
            // are replaced with new FrameLayout params that also set the height to tabHeight.
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams.width = tabWidth * count;
                tabSegment.requestLayout();
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tabWidth * count, tabHeight);
                tabSegment.setLayoutParams(lp);
            }

            layoutParams = timeLayout.getLayoutParams();
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                layoutParams.width = tabWidth * count;
                timeLayout.requestLayout();
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tabWidth * count, tabHeight);
                timeLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Serves the shared RecyclerViews in pages directly as pager pages and fills each one when it
     * is instantiated.
     */
    private class DailyUpdatePagerAdapter extends PagerAdapter {

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside pageTitles yield an empty title instead of throwing.
            return position >= 0 && position < pageTitles.size() ? pageTitles.get(position) : "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is the key object, which isViewFromObject checks by identity.
            RecyclerView pageView = pages.get(position);
            container.addView(pageView);
            populatePage(position);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        private void populatePage(int position) {

            // The page's existing DailyUpdateItemAdapter is reused if it has one. Only a new
            // adapter gets the item size and the Nav1Adapter, since these do not change for this
            // holder.
            RecyclerView pageView = pages.get(position);
            DailyUpdateItemAdapter pageAdapter;
            RecyclerView.Adapter adapter = pageView.getAdapter();
            boolean reuse = adapter instanceof DailyUpdateItemAdapter;
            if (reuse) {
                pageAdapter = (DailyUpdateItemAdapter) adapter;
            } else {
                pageAdapter = new DailyUpdateItemAdapter();
                pageAdapter.setItemSize(itemWidth, itemHeight);
                pageAdapter.setNav1Adapter(DailyUpdateViewHolder.this.adapter);
            }
            pageAdapter.setSectionPosition(DailyUpdateViewHolder.this.position);

            List<Topic> data = null;
            // If the module is missing, it is fetched again by the current adapter position. When
            // that also yields null, the page is left without data.
            if (module == null) {
                module = DailyUpdateViewHolder.this.adapter.getModule(DailyUpdateViewHolder.this.getAdapterPosition());
            }
            if (module != null) {
                pageAdapter.setItemName(module.getTitleSafely());
                // The item adapter receives the sizes of both today's and yesterday's lists,
                // whichever page this is.
                pageAdapter.setSpacing(Utility.size(module.getToday()));
                pageAdapter.setExtraSpacing(Utility.size(module.getYesterday()));
                pageAdapter.setActionModule(module);
                // The day is chosen by page identity and passed on as type 0, 1 or 2. A list that
                // matches none of the three leaves data null.
                if (pageView == todayList) {
                    data = module.getToday();
                    pageAdapter.setDailyUpdateType(0);
                } else if (pageView == yesterdayList) {
                    data = module.getYesterday();
                    pageAdapter.setDailyUpdateType(1);
                } else if (pageView == dayBeforeList) {
                    data = module.getDayBeforeYesterday();
                    pageAdapter.setDailyUpdateType(2);
                }
                pageAdapter.setItems(data);

                // A reused adapter is told its data changed; a new one is attached, which triggers
                // its first layout.
                if (reuse) {
                    pageAdapter.notifyDataSetChanged();
                } else {
                    pageView.setAdapter(pageAdapter);
                }
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages, so a
            // rebind never shows the previous module's topics.
            return POSITION_NONE;
        }
    }
}
