/*
 * Pages through the user's bought topics with a server cursor, 10 per request, and has the
 * Nav32Fragment redraw after each outcome. Only the latest page's response is stored, so a load
 * more hands the fragment just the new page to append. Null responses, failures and raw responses
 * clear the stored response, so hasTopics turns false and the fragment chooses between the empty
 * state and keeping its items. getTopics reads the response directly, so callers check hasTopics
 * before calling it.
 */
package com.fenvidor.comic.features.nav3;

import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.BuyTopicResponse;
import com.fenvidor.comic.rest.model.Topic;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class Nav32Controller
{
    /**
     * Paging cursor. refresh and reset set it to 0 to ask for the first page, and each successful
     * response sets it for the next load more.
     */
    private int since;

    private Nav32Fragment fragment;
    private BuyTopicResponse response;

    public Nav32Controller(Nav32Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Drops the stored page and the cursor and redraws, leaving the fragment with no topics to
     * show.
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
        APIRestClient.getInstance().loadBuyTopics(since, 10, new SimpleCallback<BuyTopicResponse>(fragment.getActivity()) {
            @Override
            protected void onNullResponse() {
                response = null;
                setFragmentLoading(loadMore);
            }

            @Override
            public void onFailure(Call<BuyTopicResponse> call, Throwable t) {
                response = null;
                setFragmentLoading(loadMore);
            }

            @Override
            protected void onRawResponse(Response<BuyTopicResponse> response, BuyTopicResponse body) {
                Nav32Controller.this.response = null;
                setFragmentLoading(loadMore);
            }

            @Override
            protected void onSuccess(BuyTopicResponse response) {
                if (!UIUtils.isFragmentInvalid(fragment)) {
                    // The cursor and the response are stored before the redraw, because the
                    // fragment's refreshContent reads them.
                    since = response.getSince();
                    Nav32Controller.this.response = response;
                    // A cursor of 0 or less marks the last page. For example, since 0 makes
                    // hasNoMore true, and a load more then ends with no more data.
                    boolean hasNoMore = since <= 0;
                    setFragmentLoading(loadMore);
                    if (loadMore) {
                        if (hasNoMore) {
                            fragment.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // A fresh load marks no more data when the cursor says this is the last page.
                        fragment.setNoMoreData(hasNoMore);
                    }
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                if (!UIUtils.isFragmentInvalid(fragment)) {
                    // The responded flag, false when nothing answered, lets the fragment end its
                    // refresh or load-more state in both cases.
                    fragment.finishRefreshAndLoadMore(responded);
                }
            }
        });
    }

    public boolean hasTopics() {
        return response != null && !Utility.isEmpty(response.getTopics());
    }

    public List<Topic> getTopics() {
        return response.getTopics();
    }
}
