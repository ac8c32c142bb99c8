/*
 * Base for search result lists: one vertical RecyclerView inside a refresh layout that only allows
 * load-more, filled by subclasses through appendResults and closed out through finishRefresh,
 * showNoMoreData and clearResults. The abstract hasModules switch decides two things: whether two
 * placeholder modules of types 1 and 2 go ahead of each batch, and whether the keyword is saved to
 * history when scrolling stops. The adapter is created in onCreateView, and the methods that use
 * it check it for null. The fragment listens on the default EventBus between onCreateView and
 * onDestroyView so read-history events can reset continue-read buttons.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.eventbus.InsertReadHistoryEvent;
import com.fenvidor.comic.features.search.SearchActivity;
import com.fenvidor.comic.features.search.SearchController;
import com.fenvidor.comic.rest.model.SearchBaseModule;
import com.fenvidor.comic.ui.adapter.SearchResultAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SearchBaseResultFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.recycler_view)
    RecyclerView searchResultRV;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initRecyclerView; calls made while it is still null are ignored.
     */
    private SearchResultAdapter resultAdapter;


    public void appendResults(List<? extends SearchBaseModule> list, boolean isLoadMore) {
        if (resultAdapter != null) {

            // The placeholder modules are added first so they come ahead of the results in the
            // built list.
            List<SearchBaseModule> data = new ArrayList<>();
            onSuccess(data);
            data.addAll(list);
            // Load-more appends to the adapter's items; otherwise the batch replaces everything
            // and the whole list is redrawn.
            if (isLoadMore) {
                resultAdapter.addItems(data, true);
            } else {
                resultAdapter.setItems(data);
                resultAdapter.notifyDataSetChanged();
            }
        }
    }


    public void finishRefresh(int page, boolean success) {
        if (isViewDestroyed()) {
            return;
        }
        // A page value of -1 means the last page: load-more finishes with no delay, as a success,
        // with the no-more-data state set so it stops firing.
        if (page == -1) {
            refreshLayout.finishLoadMore(0, true, true);
        } else {
            // Any other page just ends the current load-more as successful.
            refreshLayout.finishLoadMore(true);
        }
    }

    public void showNoMoreData() {
        if (isViewDestroyed()) {
            return;
        }
        refreshLayout.setNoMoreData(true);
    }

    /**
     * When hasModules is true, adds two anonymous modules reporting types 1 and 2; otherwise data
     * is left empty.
     */
    private void onSuccess(List<SearchBaseModule> data) {
        if (hasModules()) {
            data.add(new SearchBaseModule() {
                @Override
                public int getModuleType() {
                    return 1;
                }
            });
            data.add(new SearchBaseModule() {
                @Override
                public int getModuleType() {
                    return 2;
                }
            });
        }
    }


    public void clearResults() {
        removeAllItems();
        resetNoMoreData();
    }

    private void removeAllItems() {
        if (resultAdapter != null) {
            // The count is read before the items are replaced so the removal notice covers every
            // old row; an empty adapter is left untouched.
            int count = resultAdapter.getItemCount();
            if (count > 0) {
                resultAdapter.setItems(new ArrayList<SearchBaseModule>());
                resultAdapter.notifyItemRangeRemoved(0, count);
            }
        }

    }

    private void resetNoMoreData() {
        // Checked because this can run while the view field is not set.
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_load_refresh_recycler_view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This registration is undone in onDestroyView, so the pair stays balanced each time the
        // view is recreated.
        EventBus.getDefault().register(this);
        initRecyclerView();
        addScrollListener();
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        searchResultRV.setHasFixedSize(true);
        searchResultRV.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) searchResultRV.getItemAnimator()).setSupportsChangeAnimations(false);
        resultAdapter = new SearchResultAdapter(getActivity());
        searchResultRV.setAdapter(resultAdapter);
        // Pull-to-refresh is off, so only load-more triggers the listener.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(SearchBaseResultFragment.this);
    }

    /**
     * 结果列表停止滚动时保存搜索关键词历史
     */
    private void addScrollListener() {
        searchResultRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The activity's current keyword is saved only when scrolling comes to rest,
                // hasModules is true and the host is a SearchActivity.
                if (hasModules() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() instanceof SearchActivity) {
                        SearchController.saveHistory(((SearchActivity) getActivity()).getKeyword());
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in onCreateView, so events stop reaching the fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly; it resets the
     * continue-read button of the topic named in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InsertReadHistoryEvent event) {
        if (resultAdapter != null) {
            resultAdapter.resetContinueReadButton(event.topicId);
        }
    }


    /**
     * Subclass switch for the placeholder modules and for saving keyword history.
     */
    public abstract boolean hasModules();
}
