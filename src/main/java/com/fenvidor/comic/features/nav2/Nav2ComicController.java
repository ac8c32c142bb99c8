/*
 * Loads the filtered, paged comic list and feeds it into the fragment's grid and refresh layout.
 * refresh resets the since cursor and loadMore reuses it. Both call loadPage, whose callback
 * replaces the list, appends to it, or reports a failure, and each successful response overwrites
 * since. The filter fields and since are shared by all requests.
 */
package com.fenvidor.comic.features.nav2;

import com.fenvidor.comic.cache.JsonSD;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ComicSortResponse;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.ui.adapter.nav2.Nav2SubAdapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.Collection;
import java.util.List;

public class Nav2ComicController {
    private Nav2Fragment fragment;
    /**
     * Set to true once any request started by loadPage reports its loading change, whether it
     * succeeded or failed.
     */
    boolean dataLoaded;
    private Nav2SubAdapter adapter;
    /**
     * Paging cursor sent with each request and replaced by the since of each successful response.
     * Sent as 0 it asks for the first page; returned as 0 it means no further page.
     */
    int since;
    int categoryId;
    int updateStatus;
    int payStatus;
    int sortType;

    public Nav2ComicController(Nav2Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Matches the unfiltered list: category 0, both statuses 0 and sort type 1. Any other value
     * keeps a first page from being cached.
     */
    private boolean isDefaultFilter() {
        return this.categoryId == 0 && this.updateStatus == 0 && this.payStatus == 0 && this.sortType == 1;
    }

    public void refresh() {
        if (!UIUtils.isFragmentInvalid(this.fragment)) {
            this.since = 0;
            loadPage(false);
        }
    }

    public void loadMore() {
        if (!UIUtils.isFragmentInvalid(this.fragment)) {
            loadPage(true);
        }
    }

    private void loadPage(final boolean loadMore) {
        // Requests 21 comics starting at since with the current filter. The captured loadMore flag
        // decides whether the success path appends or replaces.
        APIRestClient.getInstance().loadComicsBySort(this.since, String.valueOf(this.categoryId), 21, this.updateStatus, this.payStatus, this.sortType, new SimpleCallback<ComicSortResponse>(this.fragment.getActivity()) {
            @Override
            protected void onLoadingChanged(boolean responded) {
                boolean z;
                Nav2ComicController.this.dataLoaded = true;
                // An error is handled only when responded is false and the fragment is still
                // usable. since still holds its value from before the request, so a failed refresh
                // (since just reset to 0) shows the retry view, while a failed loadMore after a
                // page that returned since 40 only closes the footer as failed.
                if (!(responded || UIUtils.isFragmentInvalid(Nav2ComicController.this.fragment))) {
                    if (Nav2ComicController.this.since > 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    Nav2ComicController.this.handleLoadError(z);
                }
            }

            @Override
            protected void onSuccess(ComicSortResponse result) {
                if (!UIUtils.isFragmentInvalid(Nav2ComicController.this.fragment)) {
                    List<SearchComic> comicList = result.getComicList();
                    // since is stored before showList so the hasMore test uses the new cursor: a
                    // reply with since 0 marks the end of the list.
                    Nav2ComicController.this.since = result.getSince();
                    Nav2ComicController.this.showList(loadMore, Nav2ComicController.this.since > 0, comicList);
                    // Only the first page of the unfiltered list is cached.
                    if (!loadMore && Nav2ComicController.this.isDefaultFilter()) {
                        JsonSD.writeObjectAsync(JsonSD.Category.CATEGORY_COMIC, result);
                    }
                }
            }
        });
    }

    private void handleLoadError(boolean hasMore) {
        // A failed load-more keeps the list and only closes the footer as failed, still allowing
        // more data. Otherwise the refresh closes as failed and the retry overlay replaces the
        // list.
        if (hasMore) {
            finishLoad(false, false);
            return;
        }
        finishRefresh(false);
        this.fragment.showErrorView(true);
    }

    private void showList(boolean loadMore, boolean hasMore, List<SearchComic> result) {
        if (loadMore) {
            appendList(hasMore, result);
        } else {
            applyList(hasMore, result);
        }
    }

    private void appendList(boolean hasMore, List<SearchComic> result) {
        appendItems(result);
        // finishLoadSuccess closes the footer and marks no more data, so load-more stays off until
        // applyList resets it.
        if (hasMore) {
            finishLoad(true, false);
        } else {
            finishLoadSuccess();
        }
    }

    public void applyList(boolean hasMore, List<SearchComic> result) {
        setItems(result);
        finishRefresh(true);
        // setNoMoreData(false) re-enables load-more that an earlier last page switched off.
        if (hasMore) {
            setNoMoreData(false);
        } else {
            finishLoadSuccess();
        }
    }

    private void showEmptyState() {
        this.fragment.dispatchVisibleHint(true);
    }

    private void hideEmptyState() {
        this.fragment.dispatchVisibleHint(false);
    }

    private void finishRefresh(boolean success) {
        if (this.fragment.mRefreshLayout != null) {
            this.fragment.mRefreshLayout.finishRefresh(success);
        }
    }

    /**
     * A delay of 0 closes the footer at once. The null checks in these helpers cover a fragment
     * whose view bindings were cleared.
     */
    private void finishLoad(boolean status, boolean noMoreData) {
        if (this.fragment.mRefreshLayout != null) {
            this.fragment.mRefreshLayout.finishLoadMore(0, status, noMoreData);
        }
    }

    private void finishLoadSuccess() {
        if (this.fragment.mRefreshLayout != null) {
            this.fragment.mRefreshLayout.finishLoadMore(0, true, true);
        }
    }

    private void setNoMoreData(boolean noMoreData) {
        if (this.fragment.mRefreshLayout != null) {
            this.fragment.mRefreshLayout.setNoMoreData(noMoreData);
        }
    }

    private void setItems(List<SearchComic> comicList) {
        // An empty page shows the empty hint instead of clearing the adapter, so old items stay in
        // it behind the hint.
        if (Utility.isEmpty((Collection<?>) comicList)) {
            showEmptyState();
            return;
        }
        hideEmptyState();
        // The first non-empty page creates and attaches the adapter, and attaching draws it
        // without notifyDataSetChanged. Later pages reuse the adapter and need the notify.
        if (this.adapter == null) {
            this.adapter = new Nav2SubAdapter();
            this.adapter.setSortType(this.sortType);
            this.adapter.setItems(comicList);
            this.fragment.mRecyclerView.setAdapter(this.adapter);
            return;
        }
        this.adapter.setSortType(this.sortType);
        this.adapter.setItems(comicList);
        this.adapter.notifyDataSetChanged();
    }

    private void appendItems(List<SearchComic> comicList) {
        // An empty appended page shows the empty hint only when no adapter exists yet; otherwise
        // the items already shown stay visible.
        if (Utility.isEmpty((Collection<?>) comicList)) {
            if (!Utility.isNotNull(this.adapter)) {
                showEmptyState();
            } else {
                hideEmptyState();
            }
        } else if (this.adapter == null) {
            hideEmptyState();
            this.adapter = new Nav2SubAdapter();
            this.adapter.setSortType(this.sortType);
            this.adapter.setItems(comicList);
            this.fragment.mRecyclerView.setAdapter(this.adapter);
        } else {
            hideEmptyState();
            this.adapter.setSortType(this.sortType);
            this.adapter.addItems(comicList, true);
        }
    }
}
