/*
 * Shows hot search words and search history in one vertical list whose adapter is created together
 * with the view.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.search.HotWordAndHistoryEntity;
import com.fenvidor.comic.ui.adapter.SearchRecommendAndHistoryAdapter;

public class SearchRecommendAndHistoryFragment extends BaseFragment {

    @BindView(R.id.rv_search_recommend_history)
    RecyclerView mRecommendedHistoryRV;

    private HotWordAndHistoryEntity entity;

    private SearchRecommendAndHistoryAdapter adapter;


    public static SearchRecommendAndHistoryFragment newInstance() {
        return new SearchRecommendAndHistoryFragment();
    }

    /**
     * Forwards to the adapter; an update made before onCreateView has built the adapter is
     * dropped.
     */
    public void updateEntity(HotWordAndHistoryEntity hotWordAndHistoryEntity) {
        if (adapter != null) {
            adapter.updateEntity(hotWordAndHistoryEntity);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_recommend_and_history;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initRecyclerView();
        return view;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize tells the list that its own size does not depend on the adapter's
        // contents.
        mRecommendedHistoryRV.setHasFixedSize(true);
        mRecommendedHistoryRV.setLayoutManager(layoutManager);
        adapter = new SearchRecommendAndHistoryAdapter(getActivity());
        // The adapter starts with whatever the entity field holds, and later content arrives
        // through updateEntity.
        adapter.setEntity(entity);
        mRecommendedHistoryRV.setAdapter(adapter);
    }


}
