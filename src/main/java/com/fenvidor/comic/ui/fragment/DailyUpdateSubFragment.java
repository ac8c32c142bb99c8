/*
 * Shows one day's updated topics in a pull-to-refresh list, using one of two layouts picked from
 * the "scheme_gengxin" scheme: a single-column list fed by the daily-update request, or a
 * three-column grid fed by the topic-list request. Both the layout and the data source depend on
 * updateMode, which starts at -1 and is fixed the first time a scheme lookup returns. loadData
 * builds the views while requestPage fetches data, and each does its own lookup until the mode is
 * known. Every page goes into the shared topics list that the adapter displays, and since carries
 * the paging cursor from one response to the next. Scrolling shrinks a collapsing header, and
 * becoming visible or refreshing reports the day's offset from today to tracking.
 */
package com.fenvidor.comic.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.abtest.SchemeManager;
import com.fenvidor.comic.db.model.SchemeModel;
import com.fenvidor.comic.features.nav1.Nav1Fragment;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.DailyUpdateResponseA;
import com.fenvidor.comic.rest.api.TopicListResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.adapter.DailyUpdateSubAdapter;
import com.fenvidor.comic.ui.adapter.DailyUpdateSubAdapterA;
import com.fenvidor.comic.ui.view.DefaultRefreshHeader;
import com.fenvidor.comic.ui.view.SimpleDividerItemDecoration;
import com.fenvidor.comic.util.DateUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.db.UIDaoCallback;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.BaseModel;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 本类专门用于展示每日更新A/B test 中的专辑列表
 * A (样式A，每个item一张专辑)
 * B (样式B，每个item显示三张专辑封面)
 *
 */
public class DailyUpdateSubFragment extends BaseLazyFragment implements OnRefreshLoadMoreListener {
    /**
     * Full height of the collapsing header in pixels; the scroll listener shrinks mCollapsingView
     * from this height down to zero as the first item scrolls up.
     */
    private static final int headerHeight = UIUtils.dp2px(120.0F);

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_empty)
    View emptyView;
    @BindView(R.id.layout_collapsing)
    View mCollapsingView;

    /**
     * Set by setupLinearLayout or setupGridLayout and read again by the scroll listener, so it is
     * null until the mode is resolved.
     */
    private RecyclerView.LayoutManager layoutManager;

    // adapter
    private BaseRecyclerAdapter adapter;
    /**
     * Every page received is added here, and bindRecyclerView hands this same list to the adapter,
     * so changes appear after a notify call; each reset clears it.
     */
    private List<Topic> topics;


    /**
     * Start of the day whose updates are shown, in milliseconds; it is sent with every request and
     * used to compute dayOffset, and stays 0 unless setDate is called.
     */
    private long date;


    /**
     * 1: 线性布局
     * 2: 相册样式布局
     */
    private int updateMode = -1;

    /**
     * Paging cursor: 0 asks for the first page, each response replaces it with the server's next
     * value, and -1 makes requestPage stop and mark the list as having no more data.
     */
    private int since = 0; // 用于分页
    /**
     * Whole days between today and date, computed only when the fragment becomes visible on nav
     * page 0; onRefresh reuses the last value, which is 0 before any.
     */
    private int dayOffset;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_daily_update;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews and loadData touch the @BindView fields, so they run only after the superclass
        // call that returns the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        loadData();
        return view;
    }

    protected void loadData() {
        // A known mode builds the layout at once; otherwise the scheme record is looked up and the
        // mode is decided in the callback.
        if (updateMode > 0) {
            if (updateMode == 1) {
                setupLinearLayout();
            } else if (updateMode == 2) {
                setupGridLayout();
            }
            bindRecyclerView();
        } else {
            SchemeModel.findByIdentity("scheme_gengxin", new UIDaoCallback<SchemeModel>() {


                @Override
                public void onCallback(SchemeModel schemeModel) {
                    handleScheme(schemeModel);
                }

                private void handleScheme(SchemeModel model) {
                    // The lookup can return after the fragment is gone, so it returns here before
                    // touching any view.
                    if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                        return;
                    }
                    // An active scheme selects the linear list (mode 1); any other result selects
                    // the grid (mode 2).
                    if (SchemeManager.getInstance().isActive(model)) {
                        updateMode = 1;
                        setupLinearLayout();
                    } else {
                        updateMode = 2;
                        setupGridLayout();
                    }
                    // Binding happens only after the layout manager and adapter exist, because
                    // bindRecyclerView dereferences both.
                    bindRecyclerView();
                }
            });
        }
    }


    /**
     * When mode equals 1, then setup  the Linear Layout
     */
    private void setupLinearLayout() {
        // Single-column style: white 16dp dividers between rows and the adapter variant that also
        // takes a total count.
        layoutManager = new LinearLayoutManager(getContext());
        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDividerColor(Color.WHITE);
        dividerItemDecoration.setDividerSize(UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new DailyUpdateSubAdapterA();
        // The list starts hidden; requestDailyUpdate's callbacks later reveal either it or the
        // empty view.
        UIUtils.setVisibility(mRecyclerView, View.GONE);
    }


    /**
     * When mode equals 2, then setup  the Grid Layout
     */
    private void setupGridLayout() {
        // Three-column style: 16dp side padding, 5dp spacing between cells and the cover-grid
        // adapter.
        layoutManager = new GridLayoutManager(getContext(), 3);
        int padding = UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, UIUtils.getDimensionPixelSize(R.dimen.dimens_5dp), false);
        mRecyclerView.addItemDecoration(itemDecoration);
        adapter = new DailyUpdateSubAdapter();
    }


    private void initViews() {
        // The list must exist before any request or reset, because both write into it.
        topics = new ArrayList<>();
        DefaultRefreshHeader refreshHeader = new DefaultRefreshHeader(getActivity());
        refreshHeader.setPrimaryColor(Color.WHITE);

        refreshLayout.setRefreshHeader(refreshHeader);

        emptyView.setBackgroundColor(Color.TRANSPARENT);

        // Pull-to-refresh and load-more both come back to this fragment's onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(DailyUpdateSubFragment.this);
    }


    private void bindRecyclerView() {
        // The adapter holds the same list instance that the requests append to.
        adapter.setItems(topics);
        // With clipToPadding off, the grid's side padding scrolls with the content instead of
        // cropping it.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header follows item 0 only while that item is laid out; once it scrolls off,
                // findViewByPosition returns null and the header keeps its last height.
                View firstView = layoutManager.findViewByPosition(0);
                if (firstView != null) {
                    int offset = 0;
                    // Distance item 0 has moved up past the top of the list; it is negative when
                    // the item sits lower, which leaves offset at 0 and the header at full height.
                    int top = -firstView.getTop();
                    if (top >= 0) {
                        // Clamped so the header never drops below zero height. Example: with
                        // headerHeight 360 and the item top at -50, offset is 50 and the header is
                        // 310; a top of -500 clamps to 360 and gives a header of 0.
                        offset = top > headerHeight ? headerHeight : top;
                    }
                    ViewGroup.LayoutParams layoutParams = mCollapsingView.getLayoutParams();
                    // Layout params are reassigned only when the height actually changes, which
                    // avoids a relayout on every scrolled pixel.
                    if (headerHeight - offset != layoutParams.height) {
                        layoutParams.height = headerHeight - offset;
                        mCollapsingView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }


    @Override
    public void onLazyLoad() {
        // Each lazy load starts over from the first page instead of continuing.
        resetAndReload();
    }

    private void resetAndReload() {
        // The cursor and the list are reset together so the next request fetches page one into an
        // empty list.
        since = 0;
        topics.clear();
        // adapter is null until the layout mode is resolved.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Clears any earlier end-of-data state so load-more works again.
        refreshLayout.setNoMoreData(false);
        requestPage();
    }


    public void requestPage() {
        // A -1 cursor from the previous response means the last page was already received.
        if (since == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        // Same mode dispatch as loadData: a resolved mode picks the request directly; otherwise
        // the scheme lookup decides, stores the mode and then requests.
        if (updateMode > 0) {
            if (updateMode == 1) {
                requestDailyUpdate();
            } else if (updateMode == 2) {
                requestTopicList();
            }
        } else {
            SchemeModel.findByIdentity("scheme_gengxin", new UIDaoCallback<SchemeModel>() {
                @Override
                public void onCallback(SchemeModel schemeModel) {
                    handleScheme(schemeModel);
                }

                private void handleScheme(SchemeModel model) {
                    if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                        return;
                    }
                    if (SchemeManager.getInstance().isActive(model)) {
                        updateMode = 1;
                        requestDailyUpdate();
                    } else {
                        updateMode = 2;
                        requestTopicList();
                    }
                }
            });

        }
    }

    private void requestDailyUpdate() {
        // Asks for 20 topics per page for the given day, starting at the since cursor.
        APIRestClient.getInstance().loadDailyUpdate(date, since, 20, new SimpleCallback<DailyUpdateResponseA>(getActivity()) {
            @Override
            protected void onSuccess(DailyUpdateResponseA response) {
                if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                    return;
                }
                // The next cursor comes from the response; a value of -1 stops paging at the next
                // requestPage.
                since = response.getSince();
                // Merged without duplicates, so a topic repeated across pages is shown only once.
                mergeTopics(topics, response.getTopicList());
                // Only the linear adapter takes a total count, so the total and the redraw are
                // applied only when that adapter is in use.
                if (adapter instanceof DailyUpdateSubAdapterA) {
                    ((DailyUpdateSubAdapterA) adapter).setTotalCount(response.getTotal());
                    adapter.notifyDataSetChanged();
                }

                // The empty view replaces the list only when no topic has been collected across
                // all pages, not just this one.
                if (Utility.isEmpty(topics)) {
                    UIUtils.setVisibility(mRecyclerView, View.GONE);
                    UIUtils.setVisibility(emptyView, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(mRecyclerView, View.VISIBLE);
                    UIUtils.setVisibility(emptyView, View.GONE);
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                    return;
                }
                // Both the refresh and the load-more spinners are stopped, because the same
                // request serves both gestures.
                refreshLayout.finishRefresh(responded);
                refreshLayout.finishLoadMore(responded);
            }

            @Override
            protected void onRawResponse(Response<DailyUpdateResponseA> response, DailyUpdateResponseA model) {
                // Raw and null responses do not reach onSuccess, so they go through onFinish to
                // settle whether the list or the empty view is shown.
                onFinish();
            }

            @Override
            protected void onNullResponse() {
                onFinish();
            }

            @Override
            protected void onFinish() {if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                    return;
                }
                if (Utility.isEmpty(topics)) {
                    UIUtils.setVisibility(mRecyclerView, View.GONE);
                    UIUtils.setVisibility(emptyView, View.VISIBLE);
                } else {
                    UIUtils.setVisibility(mRecyclerView, View.VISIBLE);
                    UIUtils.setVisibility(emptyView, View.GONE);
                }

            }
        });
    }

    /**
     * Appends each non-null topic from data that topics does not already contain, compared by
     * Topic.equals; a null target or empty data changes nothing. Example: topics [a, b] with data
     * [b, null, c] becomes [a, b, c]. Each contains check scans the whole list.
     */
    private void mergeTopics(List<Topic> topics, List<Topic> data) {
        if (topics != null && !Utility.isEmpty(data)) {
            for (Topic topic : data) {
                if (topic != null) {
                    if (!topics.contains(topic)) {
                        topics.add(topic);
                    }
                }
            }
        }
    }


    private void requestTopicList() {
        // Grid mode: 30 topics per page, appended as received without the duplicate check used by
        // the linear mode.
        APIRestClient.getInstance().loadDailyList(date, since, 30, new SimpleCallback<TopicListResponse>(getActivity()) {
            @Override
            protected void onSuccess(TopicListResponse response) {
                if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                    return;
                }
                since = response.getSince();
                Utility.addAll(topics, response.getTopicList());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // INVISIBLE keeps the empty view's space in the layout; this mode does not change
                // the recycler's visibility.
                UIUtils.setVisibility(emptyView, Utility.isEmpty(topics) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                if (UIUtils.isFragmentInvalid(DailyUpdateSubFragment.this)) {
                    return;
                }
                refreshLayout.finishRefresh(responded);
                refreshLayout.finishLoadMore(responded);
            }
        });
    }

    /**
     * Sets the day to load; it is read by the next request and the next visibility change and is
     * not applied to data already loaded.
     */
    public void setDate(long date) {
        this.date = date;
    }


    /****
     * Switches the track node for the day shown
     */
    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        // Tracking happens only when the fragment becomes visible while nav page 0 is current.
        if (visible && Nav1Fragment.currentPage == 0) { // 热门
            // Whole days between the start of today and date, truncated by integer division.
            // Example: a date at the start of two days ago gives 172800000 / 86400000 = 2.
            dayOffset = (int) ((DateUtils.getTodayStartMillis() - date) / 86400000L);
            // Offsets 0 through 6 each switch to their own node; any other offset switches nothing
            // but is still stored for onRefresh.
            switch (dayOffset) {
                case 0:    //今天
                    TrackRouterManger.getInstance().switchToNode(1021);
                    break;
                case 1: //昨天
                    TrackRouterManger.getInstance().switchToNode(1022);
                    break;
                case 2:
                    TrackRouterManger.getInstance().switchToNode(1023);
                    break;
                case 3:
                    TrackRouterManger.getInstance().switchToNode(1024);
                    break;
                case 4:
                    TrackRouterManger.getInstance().switchToNode(1025);
                    break;
                case 5:
                    TrackRouterManger.getInstance().switchToNode(1026);
                    break;
                case 6:
                    TrackRouterManger.getInstance().switchToNode(1027);
                    break;
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more continues from the stored cursor without resetting.
        requestPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh is reported under the event for the stored dayOffset; offsets outside 0 to 6
        // report nothing.
        switch (dayOffset) {
            case 0:
                BaseModel.create(EventType.VisitHotToday).track();    //统计    热门-今日更新
                break;
            case 1:
                BaseModel.create(EventType.VisitHotYesterday).track();    //统计    昨日
                break;
            case 2:
                BaseModel.create(EventType.VisitHotToday_2).track();    //统计    前日
                break;
            case 3:
                BaseModel.create(EventType.VisitHotToday_3).track();
                break;
            case 4:
                BaseModel.create(EventType.VisitHotToday_4).track();
                break;
            case 5:
                BaseModel.create(EventType.VisitHotToday_5).track();
                break;
            case 6:
                BaseModel.create(EventType.VisitHotToday_6).track();
                break;
        }
        // After reporting, the list is cleared and page one is fetched again.
        resetAndReload();
    }


}
