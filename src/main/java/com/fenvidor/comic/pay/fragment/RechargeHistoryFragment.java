/*
 * Shows a paged list of recharge records from the pay REST client and fetches 20 more each time
 * the load-more footer fires. histories and nextSince are shared by initViews, loadData and
 * refresh. initViews builds the list and adapter. refresh resets the cursor, empties the list and
 * starts over from the first page. onLazyLoad and onLoadMore both lead to loadData, which appends
 * each page and moves the cursor on success.
 */
package com.fenvidor.comic.pay.fragment;

import retrofit2.Response;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.pay.adapter.RechargeHistoriesAdapter;
import com.fenvidor.comic.rest.PayRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.PayRechargeRecordsResponse;
import com.fenvidor.comic.ui.fragment.BaseLazyFragment;
import com.fenvidor.comic.ui.view.SimpleDividerItemDecoration;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class RechargeHistoryFragment extends BaseLazyFragment implements OnLoadMoreListener {
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_empty)
    View emptyView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private RechargeHistoriesAdapter adapter;
    private List<PayRechargeRecordsResponse.RechargeHistory> histories;
    /**
     * Cursor for the next request. It starts at 0 for the first page and is overwritten by every
     * successful response.
     */
    private int nextSince = 0;

    public RechargeHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the bound views right after the superclass creates them. It also creates histories
        // and the adapter, which loadData and refresh need, so those calls must come after this.
        initViews();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    private void initViews() {
        UIUtils.setTopMargin(emptyView, UIUtils.dp2px(-200.0F));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(RecyclerView.VERTICAL);
        itemDecoration.setPadding(UIUtils.dp2px(15.0F), 0, UIUtils.dp2px(15.0F), 0);
        mRecyclerView.addItemDecoration(itemDecoration);

        // Only load-more is enabled. Reloading from the top is done by calling refresh, not by a
        // pull gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);

        histories = new ArrayList<>();
        adapter = new RechargeHistoriesAdapter();
        adapter.setItems(histories);
        mRecyclerView.setAdapter(adapter);
    }

    public void loadData() {
        // -1 means the server has no further pages
        if (nextSince == -1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        // Requests a page of at most 20 starting at nextSince. The cursor stays unchanged until
        // the callback's success handler runs.
        PayRestClient.getInstance().loadRechargeRecords(nextSince, 20, new SimpleCallback<PayRechargeRecordsResponse>(getActivity()) {
            @Override
            protected void onSuccess(PayRechargeRecordsResponse response) {
                nextSince = response.getNextSince();
                // New records are added after the existing ones, so earlier pages stay on screen
                // until refresh clears them.
                histories.addAll(response.getList());
                adapter.notifyDataSetChanged();
                // Visibility depends on everything loaded so far. With 40 records already shown
                // and an empty page returned, the empty view stays hidden.
                emptyView.setVisibility(Utility.isEmpty(histories) ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // Tells the footer loading has ended, using the callback's flag as its success
                // value.
                refreshLayout.finishLoadMore(responded);
            }

            @Override
            protected void onRawResponse(Response<PayRechargeRecordsResponse> response, PayRechargeRecordsResponse data) {
                // Shows the empty view regardless of the data argument.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLazyLoad() {
        refresh();
    }

    public void refresh() {
        // Must come before loadData: a cursor left at -1 would make loadData return immediately
        // with nothing fetched.
        nextSince = 0;
        histories.clear();
        adapter.notifyDataSetChanged();
        // Undoes any earlier finishLoadMoreWithNoMoreData so the footer can trigger loads again.
        refreshLayout.setNoMoreData(false);
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }
}
