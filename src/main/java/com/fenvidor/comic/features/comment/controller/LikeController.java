/*
 * Adds or removes a like on a target through the server. Once a non-null response arrives, it
 * posts a LikeEvent with the returned like state, the type, the list position and the comment id,
 * then records the action with CommentTracker. One callback serves both requests, so the event and
 * the tracking are built the same way whichever call ran.
 */
package com.fenvidor.comic.features.comment.controller;

import android.content.Context;

import com.fenvidor.comic.eventbus.LikeEvent;
import com.fenvidor.comic.features.comment.CommentTracker;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.CommentCallback;
import com.fenvidor.comic.rest.api.LikeResponse;

public class LikeController {
    private Context context;

    public LikeController(Context context) {
        this.context = context;
    }

    public void updateLike(final boolean cancel, final String type, final long commentId, final int position, final String from) {
        CommentCallback<LikeResponse> callback = new CommentCallback<LikeResponse>(context) {
            @Override
            protected void onSuccess(LikeResponse response) {
                super.onSuccess(response);
                // Nothing is posted or tracked when the response is null.
                if (response != null) {
                    LikeEvent.create()
                            .setTargetId(response.getLikeCount())
                            .setLiked(response.isLiked())
                            .setType(type)
                            .setPosition(position)
                            .setCommentId(commentId)
                            .post();
                    CommentTracker.trackLike(cancel, type, commentId, from);
                }
            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                super.onLoadingChanged(responded);
            }
        };
        // cancel picks the request: true removes the like and false adds one.
        if (cancel) {
            APIRestClient.getInstance().deleteLike(type, commentId, callback);
        } else {
            APIRestClient.getInstance().addLike(type, commentId, callback);
        }
    }
}
