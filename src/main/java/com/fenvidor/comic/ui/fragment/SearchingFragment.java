/*
 * Shows search results in a vertical list. The base class inflates the single-recycler-view
 * layout, and the list and its adapter are set up right after. Callers push each new result set
 * and its keyword through updateSearchResults, which hands both to the adapter.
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
import com.fenvidor.comic.rest.model.Searching;
import com.fenvidor.comic.ui.adapter.SearchingAdapter;

import java.util.List;

public class SearchingFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private SearchingAdapter adapter;

    public static SearchingFragment newInstance() {
        return new SearchingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after the base call because it uses mRecyclerView, which has to be bound from
        // the inflated view by then.
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchingAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.single_recycler_view;
    }

    public void updateSearchResults(List<Searching> list, String keyword) {
        // The adapter only exists once onCreateView has run, so results delivered before the view
        // exists are dropped rather than queued.
        if (adapter != null) {
            adapter.setData(list, keyword);
        }
    }
}
