/*
 * Hosts the category comic page: a collapsing header with filter rows, a search bar, and a
 * three-column comic grid inside a pull-to-refresh layout. View fields are filled by the view
 * binding before onCreateView configures them. The two controllers are created lazily: the header
 * controller is loaded from onActivityCreated when the page is visible, and the comic controller
 * is driven by refresh, load-more and retry events. dispatchVisibleHint and showErrorView swap the
 * grid for an image overlay and record which overlay is up in state, and onClick reads state to
 * decide what a tap on the overlay does. App bar offset changes switch between the full category
 * layout and a compact menu.
 */
package com.fenvidor.comic.features.nav2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchSearch;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.ui.view.SearchBar;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.VisitClassificationModel;
import com.fenvidor.library.util.log.Log;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class Nav2Fragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.category_layout)
    View mCategoryLayout;
    @BindView(R.id.category_layout_menu)
    View mCategoryMenu;
    @BindView(R.id.collapsing_topbar_layout)
    QMUICollapsingTopBarLayout mCollapsingTopBarLayout;
    @BindView(R.id.empty_view)
    ImageView mEmptyView;
    @BindView(R.id.main_tag_name)
    TextView mMainTagView;
    @BindView(R.id.pay_layout)
    RecyclerView mPayLayout;
    @BindView(R.id.pay_tag_name)
    TextView mPayTagView;
    @BindView(R.id.app_bar_layout)
    QMUIAppBarLayout mQMUIAppBarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.sort_layout)
    RecyclerView mSortLayout;
    @BindView(R.id.sort_tag_name)
    TextView mSortTagView;
    @BindView(R.id.tab_layout)
    RecyclerView mTabLayout;
    @BindView(R.id.update_layout)
    RecyclerView mUpdateLayout;
    @BindView(R.id.update_tag_name)
    TextView mUpdateTagView;
    @BindView(R.id.search_bar)
    SearchBar searchBar;
    private Nav2ComicController comicController;
    private Nav2HeaderController headerController;
    // 0: content shown, 1: empty hint shown, 3: retry hint shown
    private int state = 0;

    /**
     * Lazily created and then kept, so the filters and the since cursor persist across refreshes.
     * onVisibleToUser may be its first caller.
     */
    public Nav2ComicController getComicController() {
        if (this.comicController == null) {
            this.comicController = new Nav2ComicController(this);
        }
        return this.comicController;
    }

    private Nav2HeaderController getHeaderController() {
        if (this.headerController == null) {
            this.headerController = new Nav2HeaderController(this);
        }
        return this.headerController;
    }

    @Override
    public int getLayoutId() {
        return R.layout.nav2_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so the base class must already
        // have inflated the layout and bound the views here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.mEmptyView.setOnClickListener(this);
        this.mCategoryMenu.setOnClickListener(this);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // Turns off change animations on the five lists, so replaced items redraw without the item
        // change animation.
        UIUtils.setChangeAnimationsEnabled(this.mTabLayout, false);
        UIUtils.setChangeAnimationsEnabled(this.mUpdateLayout, false);
        UIUtils.setChangeAnimationsEnabled(this.mPayLayout, false);
        UIUtils.setChangeAnimationsEnabled(this.mSortLayout, false);
        UIUtils.setChangeAnimationsEnabled(this.mRecyclerView, false);
        this.mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            final int topSpacing = UIUtils.getDimensionPixelSize(R.dimen.dimens_12dp);

            @Override
            public void getItemOffsets(Rect outRect, int pos, RecyclerView parent) {
                // Only the first grid row, positions 0 to 2 in three columns, gets the 12dp top
                // spacing; position 3 starts the second row and gets 0.
                outRect.top = pos < 3 ? this.topSpacing : 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = 0;
            }
        });
        this.mRefreshLayout.setEnableRefresh(true);
        this.mRefreshLayout.setEnableLoadMore(true);
        this.mRefreshLayout.setOnRefreshListener((OnRefreshListener) this);
        this.mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        this.mRecyclerView.setLayoutManager(manager);
        this.mQMUIAppBarLayout.addOnOffsetChangedListener(this);
        this.searchBar.setBackgroundColor(0);
        this.searchBar.setSearchBackgroundResource(R.drawable.shape_nav2_search);
        this.searchBar.setTextColor(UIUtils.getColor(R.color.color_999999));
        this.searchBar.setTextSize(UIUtils.getDimensionPixelSize(R.dimen.dimens_13dp));
        this.searchBar.setRightIcon(R.drawable.ic_nav1_search);
        this.searchBar.setIconPaddingRight(UIUtils.getDimensionPixelSize(R.dimen.dimens_11p5dp));
        // The top bar's height is only known after layout, so this runs posted and rechecks the
        // fragment first. The overlay's top margin is bar height plus 64dp plus the status bar,
        // for example 300 + 192 + 72 = 564 px.
        this.mCollapsingTopBarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!UIUtils.isFragmentInvalid(Nav2Fragment.this)) {
                    UIUtils.setTopMargin(Nav2Fragment.this.mEmptyView, Nav2Fragment.this.mCollapsingTopBarLayout.getHeight() + (UIUtils.getDimensionPixelSize(R.dimen.dimens_64dp) + QMUIStatusBarHelper.getStatusbarHeight((Context) Nav2Fragment.this.getActivity())));
                }
            }
        });
        // A zero duration makes the collapsing bar's scrim switch at once.
        this.mCollapsingTopBarLayout.setScrimAnimationDuration(0);
        if (Log.isEnabled()) {
            Log.info("Navigation", "NavFragment2#onCreateView");
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Log.isEnabled()) {
            Log.info("Navigation", "NavFragment2#onDestroy");
        }
    }

    public void dispatchVisibleHint(boolean visible) {
        // Visibility codes are the Android constants: 0 visible, 4 invisible, 8 gone. The hint is
        // shown by making the refresh layout invisible rather than gone. The app bar is hidden
        // while the hint is up and shown again with the list.
        boolean z = true;
        if (visible) {
            this.state = 1;
            this.mEmptyView.setImageResource(R.drawable.ic_empty_hint);
            UIUtils.setVisibility(this.mRefreshLayout, 4);
            UIUtils.setVisibility((View) this.mEmptyView, 0);
        } else {
            this.state = 0;
            UIUtils.setVisibility((View) this.mEmptyView, 4);
            UIUtils.setVisibility(this.mRefreshLayout, 0);
        }
        QMUIAppBarLayout qMUIAppBarLayout = this.mQMUIAppBarLayout;
        if (visible) {
            z = false;
        }
        UIUtils.setVisibility(qMUIAppBarLayout, z ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same swap as dispatchVisibleHint, but with the retry image and state 3, which onClick treats
     * as a tap to reload the comic list.
     */
    public void showErrorView(boolean isError) {
        boolean z = false;
        if (isError) {
            this.state = 3;
            this.mEmptyView.setImageResource(R.drawable.ic_try_again);
            UIUtils.setVisibility(this.mRefreshLayout, 4);
            UIUtils.setVisibility((View) this.mEmptyView, 0);
        } else {
            this.state = 0;
            UIUtils.setVisibility((View) this.mEmptyView, 4);
            UIUtils.setVisibility(this.mRefreshLayout, 0);
        }
        QMUIAppBarLayout qMUIAppBarLayout = this.mQMUIAppBarLayout;
        if (!isError) {
            z = true;
        }
        UIUtils.setVisibility(qMUIAppBarLayout, z ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header setup and loading run only if the page is visible at this point: setupHeaders
        // first, then loadData, then loadCache.
        if (getUserVisibleHint()) {
            initSearchBar();
            getHeaderController().setupHeaders();
            getHeaderController().loadData();
            getHeaderController().loadCache();
        }
        if (Log.isEnabled()) {
            Log.info("Navigation", "NavFragment2#onActivityCreated");
        }
    }

    private void initSearchBar() {
        this.searchBar.setListener(new SearchBar.OnSearchBarListener() {
            @Override
            public void onSearchClick() {
                // Opens search with the keyword taken from tracker page 11, the same node selected
                // in onVisibleToUser.
                LaunchSearch.obtain().setKeyword(TrackRouterManger.getInstance().getPageById(11)).launch(Nav2Fragment.this.getActivity());
            }
        });
    }

    @Override
    protected void onVisibleToUser(boolean visible) {
        super.onVisibleToUser(visible);
        if (visible) {
            // Each time the page becomes visible it switches the tracker to node 11 and records
            // the current category, creating the comic controller if needed.
            TrackRouterManger.getInstance().switchToNode(11);
            Nav2Tracker.trackCategory(getComicController().categoryId);
            VisitClassificationModel.create().track();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Log.isEnabled()) {
            Log.debug("Navigation", "NavFragment2#onHiddenChanged, hidden: ", Boolean.valueOf(hidden), ", isFinishing: ", Boolean.valueOf(isViewDestroyed()));
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the base teardown. The null check covers a binding
        // already cleared by unbind.
        if (this.mQMUIAppBarLayout != null) {
            this.mQMUIAppBarLayout.removeOnOffsetChangedListener(this);
        }
        super.onDestroyView();
        if (Log.isEnabled()) {
            Log.info("Navigation", "NavFragment2#onDestroyView");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getComicController().loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getComicController().refresh();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Compares the absolute offset with the full scroll range. With a range of 400, an offset
        // of -400 means fully collapsed and shows the compact menu, while -399 keeps the full
        // category layout.
        if ((verticalOffset < 0 ? -verticalOffset : verticalOffset) == appBarLayout.getTotalScrollRange()) {
            UIUtils.setVisibility(this.mCategoryLayout, 4);
            UIUtils.setVisibility(this.mCategoryMenu, 0);
            return;
        }
        UIUtils.setVisibility(this.mCategoryMenu, 4);
        UIUtils.setVisibility(this.mCategoryLayout, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_view:
                // A tap on the overlay first retries the header load if it has not finished.
                // Otherwise only the retry overlay (state 3) reloads comics, and the empty hint
                // (state 1) ignores the tap.
                if (!getHeaderController().isDataLoaded()) {
                    getHeaderController().loadData();
                    return;
                } else if (this.state == 3) {
                    getComicController().refresh();
                    return;
                } else {
                    return;
                }
            case R.id.category_layout_menu:
                // The compact menu jumps the grid back to the top, which also expands the app bar.
                scrollToPosition(0);
                return;
            default:
                return;
        }
    }

    public void scrollToPosition(int position) {
        // Negative positions are ignored. Position 0 also expands the app bar without animation,
        // so the header rows come back into view.
        if (position >= 0) {
            if (Utility.isNotNull(this.mRecyclerView)) {
                this.mRecyclerView.scrollToPosition(position);
            }
            if (position == 0) {
                this.mQMUIAppBarLayout.setExpanded(true, false);
            }
        }
    }

    public void setMainTag(String mainTag) {
        if (this.mMainTagView != null) {
            this.mMainTagView.setText(mainTag);
        }
    }

    public void setUpdateTag(boolean visible, String updateTag) {
        // The null checks cover calls made after the bindings were cleared. A hidden tag uses gone
        // (8) so it frees its space, and its text is still set.
        if (this.mUpdateTagView != null) {
            UIUtils.setVisibility((View) this.mUpdateTagView, visible ? 0 : 8);
            this.mUpdateTagView.setText(updateTag);
        }
    }

    public void setPayTag(boolean visible, String payTag) {
        if (this.mPayTagView != null) {
            UIUtils.setVisibility((View) this.mPayTagView, visible ? 0 : 8);
            this.mPayTagView.setText(payTag);
        }
    }

    public void setSortTag(String sortTag) {
        if (this.mSortTagView != null) {
            this.mSortTagView.setText(sortTag);
        }
    }
}
