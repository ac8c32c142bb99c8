/*
 * Base class for the child pages inside Nav3Fragment. Each child shows a refreshable list that can
 * be swapped with an empty view, which shows either an empty hint with extra content or a login
 * button. Subclasses override the no-op hooks (loadData, onVisible, onAccountChanged, onRefresh,
 * onLoadMore) and call showContent, showEmptyState, showLoginPrompt and the finish/no-more-data
 * helpers to update the UI. Refresh and load-more are wired up, and the first load runs, only if
 * the page has the visible hint when its activity is created.
 */
package com.fenvidor.comic.features.nav3;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.account.manager.KKAccountManager;
import com.fenvidor.comic.launch.Router;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.ui.view.EmptyView;
import com.fenvidor.comic.ui.view.nav3.Nav3EmptyExceptView;
import com.fenvidor.comic.util.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class Nav3SubFragment extends BaseFragment implements
        KKAccountManager.KKAccountChangeListener, EmptyView.ExceptEmptyViewCallBack,
        OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view_ev)
    EmptyView emptyView;

    private Nav3EmptyExceptView emptyExceptView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(Color.WHITE);
        UIUtils.setChangeAnimationsEnabled(mRecyclerView, false);

        return view;
    }

    /**
     * Hides the list and turns the empty view into a plain hint with an icon and the extra content
     * view, clearing any button or text left over from earlier.
     */
    protected void showEmptyState() {
        mRefreshLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setButton(null);
        emptyView.setHintText(null);
        emptyView.setEmptyDrawable(UIUtils.getDrawable(R.drawable.ic_empty_hint));
        emptyView.setContentView(getExceptView());
    }

    /**
     * The view is tagged with the given identifier. Clicks on it pass a page id to jumpToPage.
     */
    protected View getExceptView(String PageIdentifier) {
        // 已被添加到父布局的View不能复用，需要重新创建
        if (emptyExceptView == null || emptyExceptView.getParent() != null) {
            // Created INVISIBLE and sized to fill its FrameLayout parent.
            emptyExceptView = new Nav3EmptyExceptView(getActivity());
            emptyExceptView.setTag(PageIdentifier);
            emptyExceptView.setVisibility(View.INVISIBLE);
            emptyExceptView.setOnViewClickListener(new OnViewClickListener<String>() {
                @Override
                public void onViewClick(String pageId, Object... objects) {
                    jumpToPage(pageId);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            emptyExceptView.setLayoutParams(params);
        }
        return emptyExceptView;
    }

    /**
     * The simple class names of both Nav31Fragment and Nav33Fragment open the same action type 8.
     * Any other value, including null, does nothing.
     */
    private void jumpToPage(String pageRef) {
        if (TextUtils.equals(pageRef, Nav31Fragment.class.getSimpleName())) {
            Router.fromActionType(8).launch(getActivity());
        } else if (TextUtils.equals(pageRef, Nav33Fragment.class.getSimpleName())) {
            Router.fromActionType(8).launch(getActivity());
        }
    }

    protected abstract String getPageTag();

    /**
     * Clears the empty view's content so a stale extra view is detached, which lets getExceptView
     * reuse it next time.
     */
    protected void showContent() {
        emptyView.setVisibility(View.INVISIBLE);
        emptyView.clearContent();
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.refresh_recycler_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the page does not have the visible hint at this point, no data is loaded and the
        // refresh and load-more listeners are never set here.
        if (getUserVisibleHint()) {
            loadData();
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
            mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        }
    }

    /**
     * Clears the empty view's content and icon, then shows only a login button. The button starts
     * login with this page's tag as the path.
     */
    protected void showLoginPrompt() {
        mRefreshLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.clearContent();
        emptyView.setEmptyDrawable(null);
        emptyView.setActionButton(UIUtils.getString(R.string.login_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KKAccountManager.getInstance().startLoginWithPath(getActivity(), getPageTag());
            }
        });
    }

    protected void loadData() {
    }

    /**
     * Showing the page again calls the onVisible hook. Nav3Fragment also calls it directly when it
     * is itself shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    protected void onVisible() {
    }

    @Override
    public void onAccountChanged(KKAccountManager.KKAccountAction action) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
    }

    /**
     * Ends both a refresh and a load-more with the same result, because either one may be the
     * operation in progress.
     */
    public void finishRefreshAndLoadMore(boolean success) {
        mRefreshLayout.finishRefresh(success);
        mRefreshLayout.finishLoadMore(success);
    }

    public void finishLoadMoreWithNoMoreData() {
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public void setNoMoreData(boolean noMoreData) {
        mRefreshLayout.setNoMoreData(noMoreData);
    }

}
