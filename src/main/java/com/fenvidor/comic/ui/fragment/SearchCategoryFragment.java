/*
 * Search results for one category, paged by a CategoryController that reports back through the
 * SearchResultListener callbacks. newInstance stores the launch parameters in the arguments, and
 * onActivityCreated builds the controller, sets the category from them and starts the first load.
 * Load-more gestures ask the controller for the next page. hasModules returns false, so no
 * placeholder modules are added and no keyword history is saved.
 */
package com.fenvidor.comic.ui.fragment;

import android.os.Bundle;

import com.fenvidor.comic.features.search.CategoryController;
import com.fenvidor.comic.features.search.listener.SearchResultListener;
import com.fenvidor.comic.launch.LaunchSearchMore;
import com.fenvidor.comic.rest.model.SearchBaseModule;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class SearchCategoryFragment extends SearchBaseResultFragment implements SearchResultListener {


    CategoryController controller;


    public static SearchCategoryFragment newInstance(LaunchSearchMore searchParams) {
        Bundle b = new Bundle();
        b.putParcelable("bundle_extra", searchParams);
        SearchCategoryFragment fragment = new SearchCategoryFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The controller is built even without arguments, in which case reload runs without
        // setCategoryId having been called.
        controller = new CategoryController(getActivity(), SearchCategoryFragment.this);
        if (bundle != null) {
            LaunchSearchMore searchParams = bundle.getParcelable("bundle_extra");
            if (searchParams != null) {
                controller.setCategoryId(searchParams.getSequence());
            }

        }
        controller.reload();
    }

    @Override
    public boolean hasModules() {
        return false;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        controller.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onSuccessWithArgs(List<? extends SearchBaseModule> data, Integer page, Object... extras) {
        // The page value decides the load-more state, with -1 marking the end; the results replace
        // the list.
        finishRefresh(page, false);
        appendResults(data, false);
    }

    @Override
    public void onSuccess(Integer page) {
        finishRefresh(page, false);
    }

    @Override
    public void onPageLoaded(List<? extends SearchBaseModule> data, int totalPage) {
        finishRefresh(totalPage, false);
        // A loaded page is appended instead of replacing earlier results.
        appendResults(data, true);
    }

    @Override
    public void onSuccess(List<? extends SearchBaseModule> data) {
        // This callback always passes -1, so the list is treated as complete and load-more stops.
        finishRefresh(-1, true);
        appendResults(data, false);
    }

    @Override
    public void onStart() {
        // Both the fragment's own start and the controller's end-of-data signal land here.
        super.onStart();
        // Only the controller's isAtEnd state is checked here, each time the fragment starts.
        if (controller != null && controller.isAtEnd()) {
            showNoMoreData();
        }
    }
}
