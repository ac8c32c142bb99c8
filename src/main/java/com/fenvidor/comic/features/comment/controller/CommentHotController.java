/*
 * Fetches the hot comment floors for a comic and hands them to a listener whose second argument
 * tells the outcome. It passes 1 with the server's list on success, and 0 with a null list when
 * the loading change reports no response. A non-positive target id returns at once, and the
 * listener is never called.
 */
package com.fenvidor.comic.features.comment.controller;

import android.content.Context;

import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.CommentCallback;
import com.fenvidor.comic.rest.api.CommentFloorListResponse;
import com.fenvidor.comic.rest.model.CommentFloorList;

import java.util.List;

public class CommentHotController {

    public void loadHotComments(Context context, long targetId, IBaseListener<List<CommentFloorList>, Integer> listener) {
        if (targetId <= 0) {
            return;
        }
        // The target type is fixed to "comic", so targetId must be a comic id.
        APIRestClient.getInstance().loadHotComments("comic", targetId, new CommentCallback<CommentFloorListResponse>(context) {

            @Override
            protected void onLoadingChanged(boolean responded) {
                super.onLoadingChanged(responded);
                if (listener != null) {
                    if (!responded) {
                        listener.onSuccessWithArgs(null, 0);
                    }
                }

            }

            @Override
            protected void onSuccess(CommentFloorListResponse response) {
                super.onSuccess(response);
                if (listener != null) {
                    listener.onSuccessWithArgs(response.getCommentFloorLists(), 1);
                }

            }

        });
    }
}
