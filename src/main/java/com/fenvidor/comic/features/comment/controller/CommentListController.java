/*
 * Pages through a comic's comments in time order, 20 floors per request, and keeps the server's
 * since cursor between calls. refresh resets the cursor to 0, and loadMore sends whatever cursor
 * the last response left. The first page goes to onSuccessWithArgs with the total, and later pages
 * go to onLoadMoreResult; each path then signals completion through onSuccess.
 */
package com.fenvidor.comic.features.comment.controller;

import android.content.Context;

import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.SimpleCallback;
import com.fenvidor.comic.rest.api.CommentFloorListResponse;
import com.fenvidor.comic.rest.model.CommentFloorList;

import java.util.List;

import retrofit2.Response;

public class CommentListController {
    private ILoadMoreListener<List<CommentFloorList>, Long> loadMoreListener;
    private long comicId;
    private Context context;
    /**
     * Paging cursor: 0 asks for the first page, and a negative value such as -1 means nothing is
     * left to load.
     */
    private long since;

    public CommentListController(Context context, long comicId, ILoadMoreListener<List<CommentFloorList>, Long> loadMoreListener) {
        this.comicId = comicId;
        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    public void loadMore() {
        requestComments(since);
    }

    public void refresh() {
        since = 0;
        loadMore();

    }

    private void requestComments(final long since) {
        // A negative cursor or a missing comic id skips the request but still fires onSuccess, so
        // the caller can close its loading state; once the server has returned -1, every further
        // loadMore ends here.
        if (since < 0 || comicId <= 0) {
            if (loadMoreListener != null) {
                loadMoreListener.onSuccess(since);
            }
            return;
        }
        final boolean isLoadMore = since > 0;

        APIRestClient.getInstance().loadCommentList("comic", comicId, "time", -1, since, 20, true, new SimpleCallback<CommentFloorListResponse>(context) {
            @Override
            protected void onNullResponse() {
            }

            @Override
            protected void onSuccess(CommentFloorListResponse response) {
                if (response == null)
                    return;
                // Stored on the controller before the listener is notified, so the next loadMore
                // continues from the server's cursor.
                CommentListController.this.since =  response.getSince();
                if (loadMoreListener != null) {
                    if (isLoadMore) {
                        loadMoreListener.onLoadMoreResult(response.getCommentFloorLists(), since);
                    } else {
                        loadMoreListener.onSuccessWithArgs(response.getCommentFloorLists(), since, response.getTotal());
                    }
                }
            }

            @Override
            protected void onRawResponse(Response<CommentFloorListResponse> response, CommentFloorListResponse bean) {
                super.onRawResponse(response, bean);
                // onRawResponse and onFinish both send the completion signal, so the listener may
                // get onSuccess more than once for one request.
                if (loadMoreListener != null) {
                    loadMoreListener.onSuccess(since);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (loadMoreListener != null) {
                    loadMoreListener.onSuccess(since);
                }
            }
        });
    }


}
