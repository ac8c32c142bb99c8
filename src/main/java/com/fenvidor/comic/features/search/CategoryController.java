/*
 * Loads a category's comics page by page from the REST client and reports each result to a
 * SearchResultListener. The int since is a paging cursor. reload resets it to 0 and fetches,
 * loadMore fetches from the stored value, and each successful response replaces it with the
 * server's value. Once it is negative, isAtEnd returns true and further fetches only call the
 * listener's onStart, with no request. setCategoryId should be called before reload, because each
 * request sends categoryId as a string.
 */
package com.fenvidor.comic.features.search;

import android.content.Context;

import com.fenvidor.comic.features.search.listener.SearchResultListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.ComicSortResponse;
import com.fenvidor.comic.rest.model.SearchComic;
import com.fenvidor.comic.util.UIUtils;

import java.util.List;

import retrofit2.Response;

public class CategoryController {
    private Context context;
    /**
     * Paging cursor that is sent with each request and overwritten from each successful response.
     */
    private int since;
    private long categoryId;
    private SearchResultListener listener;

    public CategoryController(Context mContext, SearchResultListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    /** Whether the last page has been loaded. */
    public boolean isAtEnd() {
        return since < 0;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void reload() {
        if (UIUtils.isContextInvalid(context)) {
            return;
        }
        // The reset is required because fetchPage stops on a negative cursor. Without it, a list
        // that had reached its end could never be reloaded.
        since = 0;
        fetchPage(false);
    }

    public void loadMore() {
        if (UIUtils.isContextInvalid(context)) {
            return;
        }
        fetchPage(true);
    }

    /**
     * isCallParentApply picks the listener callback for the page: true (from loadMore) calls
     * onPageLoaded, and false (from reload) calls onSuccessWithArgs.
     */
    private void fetchPage(final boolean isCallParentApply) {
        // A negative cursor means there are no more pages to load.
        if (since < 0) {
            if (listener != null) {
                listener.onStart();
            }
            return;
        }
        APIRestClient.getInstance()
                .loadComicsBySort(since, String.valueOf(categoryId), 20, 0, 0, 1,
                        new SimpleCallback<ComicSortResponse>(context) {

                            @Override
                            protected void onRawResponse(Response<ComicSortResponse> response, ComicSortResponse data) {
                                // This hook and onFinish both report the cursor as it stands in
                                // the field when they run, without the comic list.
                                if (listener != null) {
                                    listener.onSuccess(Integer.valueOf(since));
                                }
                            }

                            @Override
                            protected void onFinish() {
                                if (listener != null) {
                                    listener.onSuccess(Integer.valueOf(since));
                                }
                            }

                            @Override
                            protected void onSuccess(ComicSortResponse model) {
                                // If the context became invalid while the request was in flight,
                                // the result is dropped and since keeps its old value.
                                if (UIUtils.isContextInvalid(context)) {
                                    return;
                                }

                                List<SearchComic> list = model
                                        .getComicList();
                                since = model.getSince();
                                if (listener != null) {
                                    if (isCallParentApply) {
                                        listener.onPageLoaded(list, since);
                                    } else {
                                        listener.onSuccessWithArgs(list, Integer
                                                .valueOf(since));
                                    }

                                }
                            }
                        });
    }

}
