// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): 1.x is not served by any registry
// this project can reach. A ViewGroup that wraps one content view: pulling the content down past the
// header's height (when the content is at its top) starts a refresh, pulling it up at its end, or
// scrolling a list to its last item, starts a load-more; both call the app's listeners, and the
// finishRefresh/finishLoadMore family ends them. Only the members the app calls, by their documented
// names, plus the state getters.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Places the content, header and footer at the pull offset on each relayout, with no animation, so
 * every opening and closing snaps into place where the library animates it. The footer is a plain
 * TextView whose text follows the pulling, loading and no-more-data states, not a footer view that
 * can be swapped.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    public static String FOOTER_LOADING = "Loading...";
    public static String FOOTER_NOTHING = "No more data";
    public static String FOOTER_PULLING = "Pull up to load more";

    private RefreshHeader mRefreshHeader;
    private TextView mFooterView;
    private View mContentView;
    private View mScrollTarget;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;

    /** Current pull offset in px: positive shows the header, negative shows the footer. */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) {
                checkAutoLoadMore();
            }
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener mTreeScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkAutoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    // ---- setup ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mContentView == null && child != mFooterView) {
                mContentView = child;
            }
        }
    }

    private void ensureHeaderAndFooter() {
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mFooterView == null) {
            mFooterView = new TextView(getContext());
            mFooterView.setGravity(Gravity.CENTER);
            mFooterView.setText(FOOTER_PULLING);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    getResources().getDisplayMetrics());
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
        if (mContentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mFooterView && child != mRefreshHeader.getView()) {
                    mContentView = child;
                    break;
                }
            }
        }
        mScrollTarget = findScrollTarget(mContentView);
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).removeOnScrollListener(mRecyclerScrollListener);
            ((RecyclerView) mScrollTarget).addOnScrollListener(mRecyclerScrollListener);
        } else {
            getViewTreeObserver().addOnScrollChangedListener(mTreeScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mTreeScrollListener);
        if (mScrollTarget instanceof RecyclerView) {
            ((RecyclerView) mScrollTarget).removeOnScrollListener(mRecyclerScrollListener);
        }
        super.onDetachedFromWindow();
    }

    /** The first scrolling view inside the content (breadth first), else the content itself. */
    private static View findScrollTarget(View content) {
        if (content == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(content);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof android.support.v4.widget.NestedScrollView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    // ---- measuring and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContentView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
            } else {
                measureChild(child, widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = maxChildHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = top;
        if (mContentView != null) {
            View content = mContentView;
            content.layout(left, top + mSpinner, left + content.getMeasuredWidth(),
                    top + mSpinner + content.getMeasuredHeight());
            contentBottom = top + content.getMeasuredHeight();
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top + mSpinner - header.getMeasuredHeight(),
                    left + header.getMeasuredWidth(), top + mSpinner);
        }
        if (mFooterView != null) {
            mFooterView.layout(left, contentBottom + mSpinner, left + mFooterView.getMeasuredWidth(),
                    contentBottom + mSpinner + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private int headerHeight() {
        return mRefreshHeader == null ? 0 : Math.max(mRefreshHeader.getView().getMeasuredHeight(),
                mRefreshHeader.getView().getMinimumHeight());
    }

    private int footerHeight() {
        return mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
    }

    private void moveSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    // ---- touch ----

    private boolean canContentScrollUp() {
        return mScrollTarget != null && mScrollTarget.canScrollVertically(-1);
    }

    private boolean canContentScrollDown() {
        return mScrollTarget != null && mScrollTarget.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mRefreshing || mLoading) {
                    break;
                }
                if (dy > mTouchSlop && mEnableRefresh && !canContentScrollUp()) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mEnableLoadMore && !mNoMoreData && !canContentScrollDown()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The pull is always half the finger distance, with no extra resistance as it
                    // grows, unlike the library's damped pull.
                    int dy = (int) ((ev.getY() - mDownY) / 2);
                    if (dy > 0 && !mEnableRefresh || dy < 0 && (!mEnableLoadMore || mNoMoreData)) {
                        dy = 0;
                    }
                    moveSpinner(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSpinner >= headerHeight() && mSpinner > 0) {
                        startRefresh();
                    } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSpinner < 0
                            && -mSpinner >= footerHeight()) {
                        startLoadMore();
                    } else {
                        moveSpinner(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---- refresh and load-more ----

    private void startRefresh() {
        ensureHeaderAndFooter();
        mRefreshing = true;
        moveSpinner(headerHeight());
        mRefreshHeader.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        ensureHeaderAndFooter();
        mLoading = true;
        mFooterView.setText(FOOTER_LOADING);
        moveSpinner(-footerHeight());
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void checkAutoLoadMore() {
        if (mEnableLoadMore && !mNoMoreData && !mLoading && !mRefreshing
                && mLoadMoreListener != null && mScrollTarget != null && isShown()
                && mScrollTarget.canScrollVertically(-1) && !mScrollTarget.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    /**
     * Marks the refresh as running and starts it on a later turn of the message loop with the
     * header snapped open, where the library animates the header open first.
     */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading || !mEnableRefresh) {
            return false;
        }
        mRefreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing) {
                    mRefreshing = false;
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Both finishRefresh calls close the header at once, where the library keeps it open for a
     * short minimum time after the refresh began and then animates it shut.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mRefreshing) {
            mRefreshing = false;
            if (mRefreshHeader != null) {
                mRefreshHeader.onFinish(this, success);
            }
        }
        if (mSpinner > 0 || !mLoading) {
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoadMore(0, success, noMoreData);
                }
            }, delayed);
            return this;
        }
        mLoading = false;
        if (noMoreData) {
            setNoMoreData(true);
        } else if (mFooterView != null) {
            mFooterView.setText(mNoMoreData ? FOOTER_NOTHING : FOOTER_PULLING);
        }
        if (mSpinner < 0 || !mRefreshing) {
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooterView != null) {
            mFooterView.setText(noMoreData ? FOOTER_NOTHING : (mLoading ? FOOTER_LOADING : FOOTER_PULLING));
        }
        return this;
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }
}
