/*
 * Shows one category of coin records as a load-more list that pages through the server with a
 * cursor pair. setupViews reads the category from the arguments and wires the adapter to the
 * coinDetails list. onLazyLoad and reload reset the cursor and the list, while loadData, also
 * driven by load-more, requests the next page of 20, appends it and advances the cursor. A
 * nextSince of -1 marks the end, after which load-more stops without sending a request.
 */
package com.fenvidor.comic.features.comic.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.pay.adapter.CoinRecordsAdapter;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.PayCoinDetailRecordsResponse;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.view.EmptyView;
import com.fenvidor.comic.ui.view.SimpleDividerItemDecoration;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CoinListFragment extends BaseLazyFragment implements OnLoadMoreListener{
    @BindView(R.id.rv_content)
    RecyclerView rvCoin;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.layout_empty)
    EmptyView layoutEmpty;
    private CoinRecordsAdapter adapter;
    private List<PayCoinDetailRecordsResponse.CoinDetail> coinDetails;
    private int type;
    /**
     * Cursor for the next page: 0 starts from the beginning, and -1 makes loadData stop
     * requesting.
     */
    private long nextSince = 0;
    private int nextId = 0;

    public static CoinListFragment newInstance(int type) {
        CoinListFragment coinListFragment = new CoinListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        coinListFragment.setArguments(bundle);
        return coinListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViews configures the views of the returned layout, so it runs only after
        // super.onCreateView has produced it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupViews();
        return view;
    }

    private void setupViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Defaults to 1 when the argument is missing; if there are no arguments at all, type
            // keeps its field default of 0.
            type = arguments.getInt("type", 1);
        }
        coinDetails = new ArrayList<>();
        rvCoin.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleDividerItemDecoration simpleDividerItemDecoration = new SimpleDividerItemDecoration(LinearLayout.VERTICAL);
        simpleDividerItemDecoration.setPadding(UIUtils.dp2px(15.0F), 0, UIUtils.dp2px(15.0F), 0);
        rvCoin.addItemDecoration(simpleDividerItemDecoration);
        adapter = new CoinRecordsAdapter(type);
        // loadData and reload change coinDetails in place and then call notifyDataSetChanged,
        // rather than handing the adapter a new list.
        adapter.setItems(coinDetails);
        rvCoin.setAdapter(adapter);
        UIUtils.setTopMargin(layoutEmpty, UIUtils.dp2px(-200.0F));
        // Pull-to-refresh is off, so new pages arrive only through load-more, which calls
        // onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    @Override
    public void onLazyLoad() {
        reload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    public void loadData() {
        // End of data: for example, after a page reports nextSince -1, the next load-more finishes
        // in the no-more-data state and sends no request.
        if (nextSince == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        PayRestClient.getInstance().loadCoinRecords(nextSince, 20, nextId, type, new SimpleCallback<PayCoinDetailRecordsResponse>(getActivity()) {
            @Override
            protected void onSuccess(PayCoinDetailRecordsResponse data) {
                // Both cursor values come from the response and are sent back unchanged with the
                // next request.
                nextSince = data.getNextSince();
                nextId = data.getNextId();
                coinDetails.addAll(data.getList());
                adapter.notifyDataSetChanged();

                // The check covers the whole accumulated list, so the empty view shows only when
                // no page so far has added any record.
                UIUtils.setVisibility(layoutEmpty, Utility.isEmpty((Collection) coinDetails)? View.VISIBLE : View.INVISIBLE);

                if(getActivity() instanceof UserCoinActivity) {
                    ((UserCoinActivity)getActivity()).setOthersBuyUrl(data.getRecommendUrl());
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // The callback can arrive after the fragment is gone, so the refresh layout is
                // touched only while the fragment is still valid.
                if(!UIUtils.isFragmentInvalid(CoinListFragment.this)) {
                    refreshLayout.finishLoadMore(responded);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        loadData();
    }

    /**
     * Clears the cursor and the list, then lifts the no-more-data state so load-more works again,
     * before fetching the first page.
     */
    public void reload() {
        nextSince = 0;
        nextId = 0;
        coinDetails.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setNoMoreData(false);
        loadData();
    }
}
