/*
 * Keeps one FrameLayout per page, each holding the page title's TextView as child 0, in a
 * horizontal LinearLayout inside this scroll view. setupWithViewPager stores the pager and
 * adapter, and populateTabs rebuilds every tab from the adapter and then selects the pager's
 * current page. Taps and page changes both go through select, which restyles the titles, centres
 * the chosen tab and redraws. The selected tab's bar is painted in dispatchDraw over the children,
 * and onMeasure recomputes one shared title size before each measurement.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs bound to a ViewPager (after QMUI's QMUITabSegment): one tab per page, titled with
 * the adapter's page titles, an indicator bar under the selected tab, optional badges. In scroll
 * mode (0) the tabs keep their own width and the row scrolls; in fixed mode (1) they share the
 * width equally, and titles wider than their tabs are drawn smaller so that they show whole on one line.
 */
public class XMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    private static final int TEXT_SIZE_SP = 16;

    /**
     * The scroll view's only child; its children are the tab frames in page order.
     */
    private final LinearLayout container;
    /**
     * Kept parallel to the container's children: entry i is the tab for page i. getTabTextView
     * relies on the title staying at child index 0, which holds because badges are added after it.
     */
    private final List<FrameLayout> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only by onMeasure to measure bold titles, so measuring never touches the indicator's
     * paint.
     */
    private final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Any value other than MODE_FIXED is laid out as scroll mode, since only MODE_FIXED is tested.
     */
    private int mode = MODE_FIXED;
    private int itemSpace;
    private int indicatorWidth;
    private int indicatorMargin;
    private final int indicatorHeight;
    /**
     * -1 means no tab is selected. select only stores indices inside tabs, but dispatchDraw checks
     * the range again because a rebuild can leave fewer tabs.
     */
    private int selectedIndex = -1;
    private TypefaceProvider typefaceProvider;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    /**
     * Rebuilds all tabs whenever the registered adapter reports a change, e.g. after
     * notifyDataSetChanged.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };
    private final int normalColor;
    private final int selectedColor;

    public XMUITabSegment(Context context) {
        this(context, null);
    }

    public XMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to this view's width when the tabs are narrower, which fixed
        // mode's weights need in order to share the full width.
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        normalColor = getResources().getColor(R.color.color_999999);
        selectedColor = getResources().getColor(R.color.color_333333);
        indicatorPaint.setColor(getResources().getColor(R.color.colorPrimary));
        // Bar thickness: 3dp converted to pixels.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
        relayoutTabs();
    }

    /**
     * In scroll mode this is split in half as each tab's left and right padding, so an odd value
     * loses a pixel: 15 gives 7 on each side.
     */
    public void setItemSpaceInScrollMode(int itemSpace) {
        this.itemSpace = itemSpace;
        relayoutTabs();
    }

    /**
     * Width of the indicator bar; 0 makes it as wide as the tab's text.
     */
    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        // Only a redraw is needed, because the bar is painted in dispatchDraw rather than laid
        // out.
        invalidate();
    }

    /**
     * Gap between the bottom of the row and the indicator bar.
     */
    public void setIndicatorMargin(int indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
        invalidate();
    }

    public void setTypefaceProvider(TypefaceProvider typefaceProvider) {
        this.typefaceProvider = typefaceProvider;
        // Existing titles change weight at once; a null provider makes every title normal weight.
        updateTabStyles();
    }

    /**
     * Makes one tab per page of the pager's adapter, again whenever the adapter notifies a change;
     * tapping a tab shows its page, and paging moves the selection.
     */
    public void setupWithViewPager(final ViewPager pager) {
        this.viewPager = pager;
        // Detaches from the previous adapter first, so that adapter no longer rebuilds these tabs.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        // A pager without an adapter gives zero tabs.
        adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        populateTabs();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void populateTabs() {
        container.removeAllViews();
        tabs.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null page title becomes an empty tab text.
            addTab(i, title == null ? "" : title.toString());
        }
        relayoutTabs();
        // Needs viewPager to be set already, which setupWithViewPager does before any rebuild;
        // select ignores an index outside the new tabs.
        select(viewPager.getCurrentItem());
    }

    public void setTabText(int index, String text) {
        // Out-of-range indices are ignored; the next rebuild restores the adapter's title.
        TextView textView = getTabTextView(index);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Puts a badge view over the tab's top-left area, of the given size and offsets.
     */
    public void setTabBadge(int index, View badge, int width, int height, int topMargin, int leftMargin) {
        if (index < 0 || index >= tabs.size() || badge == null) {
            return;
        }
        // Clearing the old badge first keeps at most one badge per tab.
        removeTabBadge(index);
        FrameLayout tab = tabs.get(index);
        // With CENTER_HORIZONTAL, leftMargin shifts the badge right of the tab's centre and
        // topMargin moves it down from the tab's top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        // The id serves only as a marker: removeTabBadge finds the badge by this tag.
        badge.setTag(R.id.tab_segment);
        tab.addView(badge, lp);
    }

    public void removeTabBadge(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        FrameLayout tab = tabs.get(index);
        View badge = tab.findViewWithTag(R.id.tab_segment);
        if (badge != null) {
            tab.removeView(badge);
        }
    }

    private void addTab(final int index, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setMaxLines(1);
        textView.setTextColor(normalColor);
        // Wrap-content width makes the title's width equal to its text, and the indicator uses
        // that width when no fixed width is set.
        tab.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direct select also restyles when the tapped page is already current or no
                // pager is set, since no page-selected event arrives in those cases.
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                select(index);
            }
        });
        tabs.add(tab);
        container.addView(tab);
    }

    private void relayoutTabs() {
        for (FrameLayout tab : tabs) {
            LinearLayout.LayoutParams lp;
            if (mode == MODE_FIXED) {
                // Width 0 with weight 1 gives every tab an equal share of the row.
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                tab.setPadding(0, 0, 0, 0);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tab.setPadding(itemSpace / 2, 0, itemSpace / 2, 0);
            }
            tab.setLayoutParams(lp);
        }
        // Makes onMeasure run again, so title sizes follow the new widths.
        requestLayout();
    }

    /**
     * In fixed mode all titles take one size, the largest up to 16sp at which each one fits its tab
     * on one line even in bold, so that the selection changes no size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        if (mode == MODE_FIXED && !tabs.isEmpty()) {
            // Example: a view 1080px wide with no padding and 4 tabs gives 270px per tab; less 4dp
            // (12px at density 3) leaves 258px. If the widest bold title measures 300px at 48px
            // text, every title gets 48 × 258 / 300 ≈ 41.3px.
            int tabWidth = (MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / tabs.size();
            int available = tabWidth - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    getResources().getDisplayMetrics());
            // Bold is measured so that a title still fits when the provider makes it bold.
            measurePaint.setTypeface(Typeface.DEFAULT_BOLD);
            measurePaint.setTextSize(size);
            float widest = 0;
            for (int i = 0; i < tabs.size(); i++) {
                widest = Math.max(widest, measurePaint.measureText(getTabTextView(i).getText().toString()));
            }
            // Nothing shrinks when no room is left at all. In scroll mode, or with no tabs, size
            // stays at 16sp, which undoes any earlier shrinking.
            if (available > 0 && widest > available) {
                size = size * available / widest;
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            TextView textView = getTabTextView(i);
            // Equal sizes are skipped because setTextSize requests another layout from inside
            // measurement.
            if (textView.getTextSize() != size) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        // The tabs are measured after their sizes are set, so the new sizes are used.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void select(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selectedIndex = index;
        updateTabStyles();
        final FrameLayout tab = tabs.get(index);
        // Posted so that it reads the tab's position after pending layout; tabs just made by
        // populateTabs have no position yet.
        post(new Runnable() {
            @Override
            public void run() {
                // Moves the tab's centre to the view's centre: a tab at left 1500 and width 200 in
                // a 1080 view scrolls to 1060. The max with 0 stops tabs near the start from
                // asking for a negative scroll.
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView textView = getTabTextView(i);
            boolean selected = i == selectedIndex;
            textView.setTextColor(selected ? selectedColor : normalColor);
            textView.setSelected(selected);
            boolean bold = typefaceProvider != null
                    && (selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold());
            textView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    private TextView getTabTextView(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        // Relies on the title being the tab's child 0.
        return (TextView) tabs.get(index).getChildAt(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selectedIndex < 0 || selectedIndex >= tabs.size()) {
            return;
        }
        FrameLayout tab = tabs.get(selectedIndex);
        TextView textView = getTabTextView(selectedIndex);
        // Example with no fixed width: a 120px title in a tab at left 270 and width 270 gives a
        // bar from 345 to 465, centred at 405.
        int width = indicatorWidth > 0 ? indicatorWidth : textView.getWidth();
        // Coordinates are within the scrolled content, so the bar moves with its tab.
        int center = tab.getLeft() + tab.getWidth() / 2;
        // The bar's bottom edge sits indicatorMargin above the view's bottom, and the bar rises
        // indicatorHeight from there.
        int bottom = getHeight() - indicatorMargin;
        canvas.drawRect(center - width / 2f, bottom - indicatorHeight, center + width / 2f, bottom, indicatorPaint);
    }

    /**
     * Which tabs are drawn in bold.
     */
    public interface TypefaceProvider {
        boolean isNormalTabBold();

        boolean isSelectedTabBold();
    }
}
