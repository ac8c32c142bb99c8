/*
 * Shows a list of pages in a horizontally scrolling CBLoopViewPager, with a row of indicator dots
 * and optional timed auto-advance. setPages must run first: it creates the CBPageAdapter, builds
 * the dots if indicator images were already given, and positions the CBLoopScaleHelper. That
 * helper owns the current position, the scrolling and the page-change callbacks. When canLoop is
 * true, every position handed to the helper is offset by pages.size(). Auto-advance posts the
 * shared AdSwitchTask on this view, which scrolls one position and re-posts itself while isTurning
 * is set; touches pause and resume it once startTurning has run.
 */
package com.fenvidor.library.ui.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvidor.library.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用viewpager实现的轮播控件，可以循环
 */

public class ConvenientBanner<T> extends RelativeLayout {

    //轮播页面的数据源
    private List<T> pages;
    //圆形指示器
    private ViewGroup indicatorContainer;
    /**
     * One ImageView per page, rebuilt by setPageIndicator and shared with the CBPageChangeListener
     * that swaps the dot images.
     */
    private ArrayList<ImageView> dots = new ArrayList<>();
    private int[] indicatorResIds;
    private CBLoopViewPager viewPager;
    private CBPageChangeListener pageChangeListener;
    private OnPageChangeListener onPageChangeListener;
    private CBPageAdapter pagerAdapter;
    //自动翻页
    private long autoTurningTime = -1;
    /**
     * Created once in initViews and reused, so removeCallbacks in stopTurning can find the exact
     * instance that postDelayed queued.
     */
    private ConvenientBanner.AdSwitchTask adSwitchTask;
    private boolean isTurning;
    /**
     * Set only by startTurning; until then, touch events neither stop nor restart auto-advance.
     */
    private boolean autoTurning = false;
    //能否循环
    private boolean canLoop = true;
    private CBLoopScaleHelper scaleHelper;

    /**
     * 指示器方向
     */
    public enum PageIndicatorAlign {
        /**
         * 水平居左
         */
        ALIGN_PARENT_LEFT,
        /**
         * 水平居右
         */
        ALIGN_PARENT_RIGHT,
        /**
         * 水平居中
         */
        CENTER_HORIZONTAL
    }

    /**
     * Reads no attributes, so canLoop stays true and autoTurningTime stays -1 from the field
     * initializers.
     */
    public ConvenientBanner(Context context) {
        super(context);
        initViews(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvenientBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //get canLoop、autoTurningTime value
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ConvenientBanner);
        // Attribute defaults match the field defaults; a stored autoTurningTime is only used when
        // resumeTurning or a touch later calls startTurning.
        canLoop = typedArray.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        autoTurningTime = typedArray.getInteger(R.styleable.ConvenientBanner_autoTurningTime, -1);
        typedArray.recycle();

        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the returned view is this banner and the lookups search its
        // inflated children.
        View hView = LayoutInflater.from(context).inflate(R.layout.include_viewpager, this, true);
        viewPager = (CBLoopViewPager) hView.findViewById(R.id.cbLoopViewPager);
        indicatorContainer = (ViewGroup) hView.findViewById(R.id.loPageTurningPoint);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        scaleHelper = new CBLoopScaleHelper();
        adSwitchTask = new ConvenientBanner.AdSwitchTask(this);
    }

    /**
     * 设置数据，这是必须的
     *
     * @param holderCreator 页面的holder
     * @param pages         页面的数据
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> pages) {
        // pages must not be null, because its size is read below to pick the start position: with
        // 3 pages and canLoop, the helper starts at 3, otherwise at 0.
        this.pages = pages;
        pagerAdapter = new CBPageAdapter(holderCreator, this.pages, canLoop);
        viewPager.setAdapter(pagerAdapter);
        //设置指示器
        if (indicatorResIds != null)
            setPageIndicator(indicatorResIds);

        //设置初始条目并绑定到viewPager
        scaleHelper.setCurrentItem(canLoop ? this.pages.size() : 0);
        scaleHelper.attachToViewPager(viewPager);
        return this;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        viewPager.getAdapter().notifyDataSetChanged();
        if (indicatorResIds != null) {
            //刷新后跳到第一页
            setCurrentItem(0);
            //重新设置dot
            setPageIndicator(indicatorResIds);
        }
        // Resets the helper's first position to the same loop offset that setPages uses.
        scaleHelper.setFirstItemPos(canLoop ? pages.size() : 0);
    }

    /**
     * set page indicator res
     */
    public ConvenientBanner setPageIndicator(final int[] pageIndicatorId) {
        // Clears old dots first, so repeated calls do not stack indicators; the ids are kept even
        // when pages is null, so setPages can build the dots later.
        indicatorContainer.removeAllViews();
        dots.clear();
        indicatorResIds = pageIndicatorId;
        if (pages == null)
            return this;

        for (int count = 0; count < pages.size(); count++) {
            // 页面指示器
            ImageView pointImgView = new ImageView(getContext());
            pointImgView.setPadding(5, 0, 5, 0);
            // The dot for the helper's first position is drawn with image index 1 and the rest
            // with index 0, so the array needs at least two entries; e.g. first position 3 with 3
            // pages marks dot 0.
            if (scaleHelper.getFirstItemPos() % pages.size() == count) {
                pointImgView.setImageResource(pageIndicatorId[1]);
            } else {
                pointImgView.setImageResource(pageIndicatorId[0]);
            }
            dots.add(pointImgView);
            indicatorContainer.addView(pointImgView);
        }
        // The new listener replaces the one on the helper, so the caller's listener is attached to
        // it again below or it would stop receiving events.
        pageChangeListener = new CBPageChangeListener(dots, pageIndicatorId);
        //跟随页面滚动
        scaleHelper.setOnPageChangeListener(pageChangeListener);
        if (onPageChangeListener != null) {
            pageChangeListener.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    public OnPageChangeListener getOnPageChangeListener() {
        return onPageChangeListener;
    }

    /**
     * 监听滚动
     */
    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        // With indicators, the caller's listener is chained behind the dot listener; without them
        // it goes straight to the helper.
        if (pageChangeListener != null) {
            pageChangeListener.setOnPageChangeListener(onPageChangeListener);
        } else {
            scaleHelper.setOnPageChangeListener(onPageChangeListener);
        }
        return this;
    }

    /**
     * 条目点击监听
     */
    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // pagerAdapter is created in setPages, so this must be called after it.
        if (onItemClickListener == null) {
            pagerAdapter.setOnItemClickListener(null);
        } else {
            pagerAdapter.setOnItemClickListener(onItemClickListener);
        }
        return this;
    }

    public CBPageAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * 获得当前条目
     */
    public int getCurrentItem() {
        return scaleHelper.getRealCurrentItem();
    }

    /**
     * 设置当前条目
     */
    public ConvenientBanner setCurrentItem(int index) {
        // Adds the same loop offset as setPages: with 3 pages and canLoop, index 1 becomes helper
        // position 4.
        scaleHelper.setCurrentItem((canLoop) ? (index + pages.size()) : index);
        return this;
    }

    class AdSwitchTask implements Runnable {

        /**
         * Weak, so a queued task does not by itself keep the banner reachable; a cleared reference
         * ends the chain silently.
         */
        private final WeakReference<ConvenientBanner> reference;

        AdSwitchTask(ConvenientBanner convenientBanner) {
            this.reference = new WeakReference(convenientBanner);
        }

        @Override
        public void run() {
            ConvenientBanner convenientBanner = reference.get();
            if (convenientBanner != null) {
                Context context = convenientBanner.getContext();
                if (context != null) {
                    // Stops scheduling once the hosting Activity is finishing, so the chain is not
                    // re-posted.
                    if (context instanceof Activity && ((Activity) context).isFinishing()) {
                        return;
                    }
                    if (convenientBanner.viewPager != null && convenientBanner.isTurning) {
                        //execute the task
                        final int max = convenientBanner.scaleHelper.getCurrentItem() + 1;
                        // Advances one position past the helper's current one and re-posts itself;
                        // the loop runs until stopTurning clears isTurning.
                        convenientBanner.scaleHelper.scrollToPosition(max, true);
                        convenientBanner.postDelayed(convenientBanner.adSwitchTask, convenientBanner.autoTurningTime);
                    }
                }
            }
        }
    }

    /**
     * 指示器的方向
     * 设置指示器的方向
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams layoutParams = (LayoutParams) indicatorContainer.getLayoutParams();
        // Each rule is set to TRUE only for the chosen alignment and to 0 for the others, which
        // removes it, so earlier alignments do not combine with the new one. The cast expects
        // RelativeLayout parameters on the container.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicatorContainer.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * @param autoTurningTime 自动切换的时间
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // A negative time, such as the -1 default, leaves turning unchanged; that also makes
        // resumeTurning do nothing.
        if (autoTurningTime >= 0) {
            // Removing the pending task first keeps two self-posting chains from running at once.
            if (isTurning) {
                //if turning has started,stop it!
                stopTurning();
            }
            //set new turning time!
            autoTurning = true;
            this.autoTurningTime = autoTurningTime;
            isTurning = true;
            postDelayed(adSwitchTask, this.autoTurningTime);
        }
        return this;
    }

    public ConvenientBanner resumeTurning() {
        startTurning(this.autoTurningTime);
        return this;
    }

    public void stopTurning() {
        isTurning = false;
        removeCallbacks(adSwitchTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pauses auto-advance while a finger is down and restarts it with the stored interval when
        // the gesture ends; the event is always passed on to super.
        if (autoTurning) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopTurning();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    startTurning(this.autoTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
