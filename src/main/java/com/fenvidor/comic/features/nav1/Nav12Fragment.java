/*
 * Shows a paged feed of action modules from a REST API in a RecyclerView. A cached copy is shown
 * first, and the network response replaces it. When page 2 arrives, the list is rebuilt as the
 * page-1 snapshot, then an interest-label module, then the new page. Later pages are appended.
 * pageNum, since, dataLoaded and the two module lists are shared by the load, refresh, event and
 * tracking paths. The lists must be created in onActivityCreated before any of those paths run.
 * Scrolling fades a mask and toggles the status bar style and the parent's title state. Bus events
 * and account changes reload or refresh the feed.
 */
package com.fenvidor.comic.features.nav1;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.cache.JsonSD;
import com.fenvidor.comic.controller.InterestLabelController;
import com.fenvidor.comic.eventbus.FreeAuthEvent;
import com.fenvidor.comic.eventbus.OnSelectInterestLabelEvent;
import com.fenvidor.comic.eventbus.SubscribeTopicEvent;
import com.fenvidor.comic.features.tracker.KKContentTracker;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.features.tracker.ViewImpHelper;
import com.fenvidor.comic.features.tracker.listener.OnScrollStopListener;
import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ActionModuleResponse;
import com.fenvidor.comic.rest.model.ActionModule;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.view.EmptyView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;
import com.fenvidor.library.util.log.TimeLogger;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Nav12Fragment extends BaseFragment implements KKAccountManager.KKAccountChangeListener, OnRefreshLoadMoreListener {
    /**
     * 当前页面是否可见
     */
    public static boolean visible;
    /**
     * 状态栏文字颜色是深色
     */
    public static boolean statusBarDark = false;
    /**
     * The scroll distance over which the mask alpha goes from 0 to 1. It is also the clamp for the
     * top offset.
     */
    private static final int gradientHeight = UIUtils.dp2px(64f);
    //内容区域
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.layout_gradient)
    View layoutGradient;
    @BindView(R.id.layout_mask)
    View layoutMask;
    @BindView(R.id.layout_empty)
    EmptyView emptyView;
    //内容区域 end
    private LinearLayoutManager layoutManager;

    /**
     * 1 means a fresh first page, 2 triggers insertion of the interest-label module, and values
     * above 2 append. Load-more increments it; refresh resets it.
     */
    private int pageNum = 1;
    private ViewImpHelper viewImpHelper;
    private Nav1Adapter adapter;
    /**
     * The adapter is given this instance once, so it is only cleared and refilled in place and
     * never reassigned after creation.
     */
    private List<ActionModule> actionModules;
    /**
     * Holds the last page-1 result, so that page 2 can rebuild the list with the label module
     * right after it.
     */
    private List<ActionModule> firstPageModules;//第一页的数据
    private InterestLabelController interestLabelController;//个性化标签管理器
    /**
     * A paging cursor taken from each response. -1 stops further loads, and refresh or label
     * selection resets it to 0.
     */
    private int since;
    /**
     * 当前tab是否已经load到数据
     */
    private boolean dataLoaded = false;

    public static Nav12Fragment newInstance() {
        return new Nav12Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister and listener removal in onDestroyView, so each view lifetime
        // registers exactly once.
        EventBus.getDefault().register(this);
        KKAccountManager.getInstance().addAccountChangeListener(this);
        if (Log.isEnabled()) {
            Log.print("Navigation", "NavFragment1#onCreateView");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        KKAccountManager.getInstance().removeAccountChangeListener(this);
        if (viewImpHelper != null) {
            viewImpHelper.detach();
        }
        // The getter creates a controller if none exists, so detach always has an instance to act
        // on.
        getInterestLabelController().detach();
        if (Log.isEnabled()) {
            Log.print("Navigation", "NavFragment1#onDestroyView");
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (Log.isEnabled()) {
            Log.print("Navigation", "NavFragment1#onDestroy");
        }
        super.onDestroy();
    }

    private ViewImpHelper getViewImpHelper() {
        // Created lazily on the first showModules call. It needs mRecyclerView and layoutManager,
        // which are set up in onActivityCreated.
        if (viewImpHelper == null) {
            viewImpHelper = new ViewImpHelper(mRecyclerView, layoutManager);
            viewImpHelper.setOnScrollStopListener(new OnScrollStopListener() {
                @Override
                public void onScrollStop() {
                    // While only cached data is shown, scroll stops report nothing. Reporting
                    // starts once a network response has set dataLoaded.
                    if (dataLoaded) {
                        KKContentTracker.reportItemImpressions();
                    }
                }
            });
        }
        return viewImpHelper;
    }

    /**
     * 用户个性化标签管理
     */
    private InterestLabelController getInterestLabelController() {
        if (interestLabelController == null) {
            interestLabelController = new InterestLabelController(this);
        }
        return interestLabelController;
    }

    /**
     * 更新内容区域
     */
    private void showModules(List<ActionModule> modules) {
        // For example, page 1 with 10 modules gives a list of 10. Page 2 with 8 then gives 10 + 1
        // label module + 8 = 19. Page 3 with 8 appends to give 27.
        if (pageNum == 1) {
            actionModules.clear();
        } else if (pageNum == 2) {
            //在第一页的数据后插入兴趣标签模块
            actionModules.clear();
            actionModules.addAll(firstPageModules);
            ActionModule actionModule = new ActionModule();
            // Item type -1 marks the label module. It carries both the selected tags and the
            // candidate tags from the controller.
            actionModule.setItemType(-1);
            actionModule.setSelectedLabelList(getInterestLabelController().getSelectedTags());
            actionModule.setUnSelectedLabelList(getInterestLabelController().getCandidateTags());
            actionModules.add(actionModule);
        }
        // With null modules, the list is still cleared or rebuilt above, and the empty hint below
        // decides what shows.
        if (modules != null) {
            for (ActionModule actionModule : modules) {
                if (actionModule != null) {
                    // Each module is tagged with the page it came from. Null entries are skipped
                    // here but still added to the list.
                    actionModule.setPageNum(pageNum);
                }
            }
            actionModules.addAll(modules);
            // Only a page-1 result replaces the snapshot, whether it comes from cache or from the
            // network.
            if (pageNum == 1) {
                firstPageModules.clear();
                firstPageModules.addAll(modules);
            }
        }
        // The first call creates the adapter and attaches the impression helper. Later calls only
        // signal a data change.
        if (adapter == null) {
            adapter = new Nav1Adapter();
            adapter.setModules(actionModules);
            mRecyclerView.setAdapter(adapter);
            adapter.setViewImpHelper(getViewImpHelper());
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty hint is shown exactly when the assembled list has no items.
        dispatchVisibleHint(Utility.isEmpty(actionModules));
        if (pageNum == 1) {
            // Tracking is queued on the view's message queue so that it runs after this update
            // returns, and only for page-1 results.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    updateTracking();
                }
            });
        }
    }

    private void dispatchVisibleHint(boolean visible) {
        if (visible) {
            //展示空数据提示
            emptyView.setEmptyDrawable(UIUtils.getDrawable(R.drawable.ic_empty_hint));
            UIUtils.setVisibility(emptyView, View.VISIBLE);
        } else {
            UIUtils.setVisibility(emptyView, View.GONE);
        }
    }

    private void setErrorVisible(boolean isVisible) {
        if (isVisible) {
            // Tapping the retry image hides the view and starts an automatic refresh, which goes
            // through onRefresh and reloads from page 1.
            emptyView.setEmptyImage(UIUtils.getDrawable(R.drawable.ic_try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyView.setVisibility(View.GONE);
                    mRefreshLayout.autoRefresh();
                }
            });
            UIUtils.setVisibility(emptyView, View.VISIBLE);
        } else {
            UIUtils.setVisibility(emptyView, View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nav12;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Log.isEnabled()) {
            Log.printJoined("Navigation", "NavFragment1#onActivityCreated, getUserVisibleHint: ", getUserVisibleHint());
        }
        // Both lists must exist before loading starts, because showModules and the callbacks use
        // them without null checks.
        actionModules = new ArrayList<>();
        firstPageModules = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header effect only works while the first item is laid out. Once it scrolls
                // away, no update happens.
                View childAt = layoutManager.findViewByPosition(0);
                if (childAt != null) {
                    // The scrolled distance is clamped to 0..gradientHeight. The gradient view is
                    // shown only at exactly 0.
                    int top = -childAt.getTop();
                    if (top < 0) {
                        top = 0;
                    } else if (top > gradientHeight) {
                        top = gradientHeight;
                    }
                    UIUtils.setVisibility(layoutGradient, top == 0 ? View.VISIBLE : View.INVISIBLE);
                    //渐变，从0-1
                    float alpha = 1 - (gradientHeight - top * 1.f) / gradientHeight;
                    //渐变超过80%时切换状态栏样式
                    if (alpha * 10 >= 8f) {
                        // The static flag makes the status-bar and parent calls fire only when
                        // alpha crosses 0.8, not on every scroll event. Because the flag is
                        // static, it is shared by all instances.
                        if (!statusBarDark) {
                            QMUIStatusBarHelper.setStatusBarLightMode(getActivity());
                            statusBarDark = true;
                            // Parent updates happen only when this fragment is hosted inside
                            // Nav1Fragment.
                            if (getParentFragment() instanceof Nav1Fragment) {
                                ((Nav1Fragment) getParentFragment()).dispatchVisibleHint(true);
                                ((Nav1Fragment) getParentFragment()).setTitleShadow(false);
                            }
                        }
                    } else {
                        if (statusBarDark) {
                            QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
                            statusBarDark = false;
                            if (getParentFragment() instanceof Nav1Fragment) {
                                ((Nav1Fragment) getParentFragment()).dispatchVisibleHint(false);
                                ((Nav1Fragment) getParentFragment()).setTitleShadow(true);
                            }
                        }
                    }
                    layoutMask.setAlpha(alpha);
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Loading is skipped when the fragment is not user-visible at this point; lists, layout
        // manager and listeners are still set up.
        if (!getUserVisibleHint()) {
            return;
        }
        // The cache load is asynchronous and is ignored if the network response has already
        // arrived, so the network result always wins.
        getInterestLabelController().loadGuideTags();
        loadCachedData();
        loadActionModules();
    }

    @Override
    public void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        // The static flag is updated before the early return, so it reflects both showing and
        // hiding.
        Nav12Fragment.visible = visible;
        if (!visible || Nav1Fragment.currentPage != 1) {
            return;
        }

        // The node is switched only when visible and the parent's currentPage is 1.
        TrackRouterManger.getInstance().switchToNode(101);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Pending impressions are flushed on hide. On show, tracking is redone if the helper
            // exists, that is, if content has been shown.
            if (dataLoaded) {
                KKContentTracker.reportItemImpressions();
            }
        } else {
            if (viewImpHelper != null) {
                updateTracking();
            }
        }
        if (Log.isEnabled()) {
            Log.printJoined("Navigation", "NavFragment1#onHiddenChanged, hidden: ", hidden, ", isFinishing: ", isViewDestroyed());
        }
    }

    private void loadActionModules() {
        // -1 from the last response means there is nothing more. The footer is closed without a
        // request.
        if (since == -1) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        APIRestClient.getInstance().loadActionModule(new SimpleCallback<ActionModuleResponse>(getContext()) {
            @Override
            protected void onLoadingChanged(boolean responded) {
                if (UIUtils.isFragmentInvalid(Nav12Fragment.this)) {
                    return;
                }
                // Set whenever this callback runs, whether or not the request succeeded. From then
                // on, a late cache result is dropped.
                dataLoaded = true;
                mRefreshLayout.finishRefresh(responded);
                mRefreshLayout.finishLoadMore(responded);
            }

            @Override
            protected void onFinish() {
                if (UIUtils.isFragmentInvalid(Nav12Fragment.this)) {
                    return;
                }
                // Empties the list and shows the retry view in place of the content.
                if (adapter != null) {
                    actionModules.clear();
                    adapter.notifyDataSetChanged();
                }
                setErrorVisible(true);
            }

            @Override
            protected void onSuccess(ActionModuleResponse response) {
                if (UIUtils.isFragmentInvalid(Nav12Fragment.this)) {
                    return;
                }
                ActionModuleResponse.dealActionModuleResponse(response);
                // The cursor is stored before the list is rebuilt. The cache then receives the
                // whole assembled list, which includes the label module after page 2.
                since = response.getSince();
                showModules(response.getModules());
                cacheData(actionModules);
            }
        }, pageNum);
    }

    private void loadCachedData() {
        TimeLogger.start("convertData");
        JsonSD.loadFromFileAsync(JsonSD.Category.HOME_DATA, new TypeToken<List<ActionModule>>() {
        }.getType(), new OnResultCallback<List<ActionModule>>() {
            @Override
            public void onResult(List<ActionModule> object) {
                TimeLogger.stop("convertData");
                // Checked after the asynchronous read, because the fragment may be gone or the
                // network data may already be shown.
                if (UIUtils.isFragmentInvalid(Nav12Fragment.this)) {
                    return;
                }
                if (dataLoaded) {
                    return;
                }
                showModules(object);
            }
        });
    }

    private void cacheData(List<ActionModule> data) {
        JsonSD.writeObjectAsync(JsonSD.Category.HOME_DATA, data);
    }

    private void updateTracking() {
        // Before a network response, impression sections and pending items are cleared, so cached
        // content is never reported.
        if (viewImpHelper != null) {
            if (dataLoaded) {
                viewImpHelper.resetStates();
                viewImpHelper.checkImpressions();
                KKContentTracker.reportItemImpressions();
            } else {
                viewImpHelper.clearSections();
                KKContentTracker.clearItemImpressions();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        since = 0;
        // Clears the no-more-data footer state that a since value of -1 may have set.
        mRefreshLayout.setNoMoreData(false);//重置状态
        loadActionModules();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is advanced before the request, so the response is handled as the new
        // page in showModules.
        pageNum++;
        loadActionModules();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeTopicEvent event) {
        // Events arriving before the first showModules have no adapter and are dropped.
        if (adapter == null) {
            return;
        }
        adapter.onSubscribeTopicEvent(event);
    }

    /**
     * As a sticky subscriber, the last event is also delivered at registration, where it is
     * dropped if no adapter exists yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(FreeAuthEvent event) {
        if (adapter == null) {
            return;
        }
        adapter.onFreeAuthEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnSelectInterestLabelEvent event) {
        getInterestLabelController().loadGuideTags();
        since = 0;
        // pageNum 2 makes the response rebuild the list as the page-1 snapshot plus a fresh label
        // module, followed by the new results.
        pageNum = 2;
        mRefreshLayout.setNoMoreData(false);//重置状态
        loadActionModules();
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
        if (action == null) {
            return;
        }
        switch (action) {
            case ADD:
            case REMOVE:
                // Adding or removing an account reloads the label tags and triggers a full refresh
                // through onRefresh. Other actions are ignored.
                getInterestLabelController().loadGuideTags();
                mRefreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }
}
