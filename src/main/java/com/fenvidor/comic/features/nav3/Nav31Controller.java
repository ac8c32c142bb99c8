/*
 * Pages through the user's favourite topics with a server cursor, 21 per request, and has the
 * Nav31Fragment redraw after each outcome. Only the latest page's response is kept, so on load
 * more the fragment appends just that page. Null responses, failures and raw responses all clear
 * the stored response. That makes hasTopics false and lets the fragment show the empty state or
 * keep its items. getTopics needs response to be set, which is false until a page succeeds, so
 * callers check hasTopics first.
 */
package com.fenvidor.comic.features.nav3;

import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.FavouriteTopicResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Nav31Controller
{
    /**
     * Paging cursor. A value of 0 asks for the first page, and each successful response sets it
     * for the next request.
     */
    private int since;

    private Nav31Fragment fragment;
    private FavouriteTopicResponse response;

    public Nav31Controller(Nav31Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the data and the cursor and redraws. When logged out, the fragment's refreshContent
     * then shows the login prompt.
     */
    public void reset() {
        response = null;
        since = 0;
        setFragmentLoading(false);
    }

    private void setFragmentLoading(boolean loadMore) {
        if (!UIUtils.isFragmentInvalid(fragment)) {
            fragment.refreshContent(loadMore);
        }
    }

    public void refresh() {
        since = 0;
        requestTopics(false);
    }

    public void loadMore() {
        requestTopics(true);
    }

    private void requestTopics(final boolean loadMore) {
        APIRestClient.getInstance().loadFavouriteTopics(since, 21, new SimpleCallback<FavouriteTopicResponse>(fragment.getActivity()) {
            @Override
            protected void onNullResponse() {
                response = null;
                setFragmentLoading(loadMore);
            }

            @Override
            public void onFailure(Call<FavouriteTopicResponse> call, Throwable t) {
                response = null;
                setFragmentLoading(loadMore);
            }

            @Override
            protected void onRawResponse(Response<FavouriteTopicResponse> response, FavouriteTopicResponse body) {
                Nav31Controller.this.response = null;
                setFragmentLoading(loadMore);
            }

            @Override
            protected void onSuccess(FavouriteTopicResponse response) {
                if (!UIUtils.isFragmentInvalid(fragment)) {
                    // The cursor and the response are stored before the fragment redraws, because
                    // refreshContent reads getTopics.
                    since = response.getSince();
                    Nav31Controller.this.response = response;
                    // A cursor of 0 or less means this was the last page. For example, a response
                    // with since 0 ends paging.
                    boolean hasNoMore = since <= 0;
                    setFragmentLoading(loadMore);
                    if (loadMore) {
                        if (hasNoMore) {
                            fragment.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // A fresh load sets the no-more state either way, which also clears it
                        // after an earlier last page.
                        fragment.setNoMoreData(hasNoMore);
                    }
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                // The responded flag, false when nothing answered, is passed on so the fragment
                // can end its refresh or load-more state.
                if (!UIUtils.isFragmentInvalid(fragment)) {
                    fragment.finishRefreshAndLoadMore(responded);
                }
            }
        });
    }

    public List<Topic> getTopics() {
        return response.getTopicList();
    }

    public boolean hasTopics() {
        return response != null && !Utility.isEmpty(response.getTopicList());
    }
}
