/*
 * Pages through the replies under one comment, 20 at a time, and keeps the server's downSince
 * cursor between calls. refresh resets the cursor to 0, and loadMore reuses the cursor from the
 * last response. Each result is a flat list of Comment built from the floor in the response. The
 * first page goes to onSuccessWithArgs with the floor's children total, and later pages go to
 * onLoadMoreResult.
 */
package com.fenvidor.comic.features.comment.controller;

import android.content.Context;

import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.CommentCallback;
import com.fenvidor.comic.rest.api.CommentDetailFloorResponse;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentFloorList;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CommentReplyController {
    private ILoadMoreListener<List<Comment>, Long> loadMoreListener;
    private long commentId;
    private Context context;
    private long downSince;

    public CommentReplyController(Context context, long comicId, ILoadMoreListener<List<Comment>, Long> loadMoreListener) {
        // The id stored here is sent as the floor's comment id in every request.
        this.commentId = comicId;
        this.context = context;
        this.loadMoreListener = loadMoreListener;
    }

    public void loadMore() {
        requestReplies(downSince);
    }

    public void refresh() {
        downSince = 0;
        loadMore();
    }

    private void requestReplies(final long downSince) {
        // A negative cursor or a non-positive comment id ends paging: no request is made and only
        // onSuccess fires.
        if (downSince < 0 || commentId <= 0) {
            if (loadMoreListener != null) {
                loadMoreListener.onSuccess(downSince);
            }
            return;
        }

        APIRestClient.getInstance().loadFloorDetail(commentId, 1, 20, downSince, new CommentCallback<CommentDetailFloorResponse>(context) {
            // Fixed when the request is made, from the cursor the request was sent with.
            final boolean isLoadMore = downSince > 0;

            @Override
            protected void onSuccess(CommentDetailFloorResponse response) {
                if (response == null)
                    return;

                CommentReplyController.this.downSince = response.getDownSince();
                List<Comment> comments = new ArrayList<>();

                CommentFloorList commentFloor = response.getCommentFloors();
                if (commentFloor != null) {
                    // The root comment heads the list only on the first page. For example, a root
                    // R with children a and b gives [R, a, b], and the next page with c and d
                    // gives just [c, d].
                    if (!isLoadMore && commentFloor.getRoot() != null) {
                        comments.add(0, commentFloor.getRoot());
                    }

                    if (!Utility.isEmpty(commentFloor.getChildrenComments())) {
                        comments.addAll(commentFloor.getChildrenComments());
                    }
                }

                if (loadMoreListener != null) {
                    if (isLoadMore) {
                        loadMoreListener.onLoadMoreResult(comments, downSince);
                    } else {
                        // A response without a floor yields an empty list and a total of 0.
                        loadMoreListener.onSuccessWithArgs(comments, downSince, commentFloor != null ? commentFloor.getChildrenTotal() : 0);
                    }
                }
            }

            @Override
            protected void onRawResponse(Response<CommentDetailFloorResponse> response, CommentDetailFloorResponse bean) {
                super.onRawResponse(response, bean);
                if (loadMoreListener != null) {
                    loadMoreListener.onSuccess(downSince);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (loadMoreListener != null) {
                    loadMoreListener.onSuccess(downSince);
                }
            }

        });
    }
}
