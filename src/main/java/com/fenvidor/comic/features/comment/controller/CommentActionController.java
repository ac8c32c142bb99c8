/*
 * Sends comment writes to the server: posting a comment or reply, deleting one, and filing a
 * complaint, each through APIRestClient with a CommentCallback bound to the caller's Context.
 * Results reach the caller through an optional IBaseListener. CommentTracker is told about each
 * publish, the new comment's id and each loading change. The source value read once in the
 * constructor goes with every publish event.
 */
package com.fenvidor.comic.features.comment.controller;

import android.content.Context;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.IBaseListener;
import com.fenvidor.comic.features.comment.CommentActivity;
import com.fenvidor.comic.features.comment.CommentManager;
import com.fenvidor.comic.features.comment.CommentTracker;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.CommentCallback;
import com.fenvidor.comic.rest.api.CommentAddResponse;
import com.fenvidor.comic.rest.api.EmptyDataResponse;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.util.UIUtils;

public class CommentActionController {
    private Context context;
    /**
     * Set only when the context is a CommentActivity; otherwise it stays null and is passed to the
     * tracker as null.
     */
    private String source;

    public CommentActionController(Context context) {
        this.context = context;
        if (this.context instanceof CommentActivity) {
            source = ((CommentActivity) this.context).getSource();
        }
    }

    public void addComment(String target, long targetId, String content, IBaseListener<Comment, String> listener) {
        // A non-positive id stops here silently, with no toast, request or listener call.
        if (targetId <= 0)
            return;

        // When CommentManager has already seen the same id and content, the comment is refused
        // with a toast before any tracking or network work.
        if (CommentManager.getInstance().isRepeatedComment(targetId, content)) {
            UIUtils.showToast(UIUtils.getString(R.string.comment_in_3_mints));
            return;
        }
        CommentTracker.trackCommentPublish(target, targetId, source);
        APIRestClient.getInstance().addComment(target, targetId, content, new CommentCallback<CommentAddResponse>(context) {
            @Override
            protected void onSuccess(CommentAddResponse response) {
                Comment comment = response.getComment();
                // The tracker learns the new comment's id before the base success handling runs
                // and before the listener sees the comment.
                CommentTracker.setTrackedCommentId(comment);
                super.onSuccess(response);
                if (listener != null) {
                    listener.onSuccessWithArgs(comment, target);
                }

            }

            @Override
            protected void onLoadingChanged(boolean responded) {
                super.onLoadingChanged(responded);
                // When the loading change reports no response, the listener's onSuccess gets the
                // target type; CommentFragment uses that hook to turn its send control back on.
                if (!responded) {
                    if (listener != null) {
                        listener.onSuccess(target);
                    }
                }
            }

            @Override
            public void setLoading(boolean loading) {
                super.setLoading(loading);
                CommentTracker.trackCommentResult(loading);
            }
        });
    }

    public void deleteComment(long id, IBaseListener<Integer, Object> listener) {
        APIRestClient.getInstance().deleteComment(id, new CommentCallback<EmptyDataResponse>(context) {
            @Override
            protected void onSuccess(EmptyDataResponse response) {
                super.onSuccess(response);
                if (listener != null) {
                    // Neither delete nor report has data to return, so both pass nulls as the
                    // listener's arguments.
                    listener.onSuccessWithArgs(null, null);
                }
            }

            @Override
            public void setLoading(boolean loading) {
                super.setLoading(loading);
                CommentTracker.trackCommentResult(loading);
            }
        });
    }

    public void reportComment(String type, long targetId, IBaseListener<Integer, Object> listener) {
        APIRestClient.getInstance().submitUserComplaint(type, targetId, new CommentCallback<EmptyDataResponse>(context) {
            @Override
            protected void onSuccess(EmptyDataResponse response) {
                super.onSuccess(response);
                if (listener != null) {
                    listener.onSuccessWithArgs(null, null);
                }
            }
        });
    }
}
