/*
 * Pages through the likes the user has received using a server cursor kept in since. refresh
 * resets the cursor to 0 and sends a request. Each loadData call asks for 20 items from the
 * current cursor and stores the cursor that the response returns, so calls must run one after
 * another for pages to follow on. The listener gets results as a first page or as an appended
 * page, depending on whether the cursor was above 0 when the request began. A negative cursor
 * stops further requests.
 */
package com.fenvidor.comic.features.mymessage;

import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.CommentCallback;
import com.fenvidor.comic.rest.api.ReceiveLikeResponse;
import com.fenvidor.comic.rest.model.ReceiveLike;
import com.fenvidor.comic.ui.fragment.BaseFragment;
import com.fenvidor.comic.util.UIUtils;

import java.util.List;

import retrofit2.Response;

public class ReceiveLikeController {
    private BaseFragment fragment;
    /**
     * Cursor for the next request: 0 means the first page, a positive value continues from an
     * earlier response, and a negative value makes loadData send nothing.
     */
    private long since;
    private ILoadMoreListener<List<ReceiveLike>, Long> listener;

    public ReceiveLikeController(BaseFragment fragment, ILoadMoreListener<List<ReceiveLike>, Long> listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void refresh() {
        setSince(0);
        loadData();
    }

    private void setSince(long since) {
        this.since = since;
    }

    public void loadData() {
        if (since < 0) {
            if (listener != null) {
                listener.onLoadMore();
            }
            return;
        }
        // Captured before the request because onSuccess overwrites since. For example, after
        // refresh this is false; if that response returns since 40, the next loadData sends 40
        // with loadMore true.
        final boolean loadMore = since > 0;
        APIRestClient.getInstance().loadLikeMe(since, 20, new CommentCallback<ReceiveLikeResponse>(fragment.getActivity()) {
            @Override
            protected void onSuccess(ReceiveLikeResponse response) {
                if (UIUtils.isFragmentInvalid(fragment)) {
                    return;
                }
                // The listener calls below receive this new cursor, not the one the request was
                // sent with.
                setSince(response.getSince());
                if (listener != null) {
                    if (loadMore) {
                        listener.onLoadMoreResult(response.getTargetList(), since);
                    } else {
                        listener.onSuccessWithArgs(response.getTargetList(), since, response.getTotal());
                    }
                }
            }

            @Override
            protected void onRawResponse(Response<ReceiveLikeResponse> response1, ReceiveLikeResponse response) {
                super.onRawResponse(response1, response);
                // Both the raw-response hook and onFinish report the current cursor through
                // onSuccess, and both skip it once the fragment is no longer valid.
                if (!UIUtils.isFragmentInvalid(fragment) && listener != null) {
                    listener.onSuccess(since);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (!UIUtils.isFragmentInvalid(fragment) && listener != null) {
                    listener.onSuccess(since);
                }
            }
        });
    }
}
