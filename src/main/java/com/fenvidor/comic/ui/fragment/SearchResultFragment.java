/*
 * Keyword search results whose hasModules flag follows the visibility hint passed to
 * dispatchVisibleHint.
 */
package com.fenvidor.comic.ui.fragment;

import com.fenvidor.comic.features.search.SearchActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SearchResultFragment extends SearchBaseResultFragment {

    private boolean localSearch = false;

    public static SearchResultFragment newInstance() {
        return new SearchResultFragment();
    }


    public void dispatchVisibleHint(boolean isVisibleToUser) {
        this.localSearch = isVisibleToUser;
    }

    @Override
    public boolean hasModules() {
        return localSearch;
    }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // While the flag is false, load-more is handed to the SearchActivity host to reload results;
    // otherwise nothing happens.
    if (!hasModules()&&getActivity() instanceof SearchActivity) {
        ((SearchActivity) getActivity()).reloadResults();
    }
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {

  }
}
