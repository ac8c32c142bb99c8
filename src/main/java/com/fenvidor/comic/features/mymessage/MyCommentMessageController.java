/*
 * Pages two comment lists for CommentMessageFragment, replies to the user and comments the user
 * sent, each with its own cursor. A cursor of 0 requests the first page, a positive value
 * continues from the server's since, and a negative value means the list is exhausted. refresh
 * resets both cursors and loadMore continues the chosen list. Results reach the ILoadMoreListener
 * only while the fragment is valid and showing the matching tab. onSuccess stores the new cursor
 * before any listener call; onRawResponse and onFinish then report the cursor through
 * onSuccess(Long).
 */
package com.fenvidor.comic.features.mymessage;

import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.features.mymessage.fragment.CommentMessageFragment;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.CommentCallback;
import com.fenvidor.comic.rest.api.CommentReplyForMeResponse;
import com.fenvidor.comic.rest.api.CommentSendByMeResponse;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.util.UIUtils;

import java.util.List;

import retrofit2.Response;

public class MyCommentMessageController {
    /**
     * Cursor for the replies list; the same 0, positive and negative rules apply to sendSince.
     */
    private long replySince;
    private long sendSince;
    private CommentMessageFragment fragment;

    /**
     * Held as a raw type; the constructor fixes its arguments to List<Comment> and Long.
     */
    private ILoadMoreListener loadMoreListener;

    public MyCommentMessageController(CommentMessageFragment fragment, ILoadMoreListener<List<Comment>, Long> loadMoreListener) {
        this.fragment = fragment;
        this.loadMoreListener = loadMoreListener;
    }

    public void refresh(boolean isReply) {
        // Both cursors are reset even though only one list is loaded, so the other tab also starts
        // from its first page when it is next loaded.
        replySince = 0;
        sendSince = 0;
        if (isReply) {
            loadReplies();
        } else {
            loadSentComments();
        }
    }

    public void loadMore(boolean isReply) {
        if (isReply) {
            loadReplies();
        } else {
            loadSentComments();
        }
    }

    //评论回复
    public void loadReplies() {
        // An exhausted reply list calls onLoadMore() with no result, so the listener still hears
        // back.
        if (replySince < 0) {
            if(loadMoreListener!=null) {
                loadMoreListener.onLoadMore();
            }
            return;
        }
        // The mode is captured before the request. A cursor of 0 replaces the list through
        // onSuccessWithArgs, with the total; a later cursor such as 123 appends through
        // onLoadMoreResult.
        final boolean useLoadMore = replySince > 0;
        APIRestClient.getInstance().loadReplies(replySince, 20, true,
                new CommentCallback<CommentReplyForMeResponse>(fragment.getActivity()) {
                    @Override
                    protected void onSuccess(CommentReplyForMeResponse response) {
                        if (UIUtils.isFragmentInvalid(fragment)) {
                            return;
                        }
                        // The cursor advances even if the user has left the reply tab, so the next
                        // load continues from this page.
                        replySince = response.getSince();
                        if (loadMoreListener != null && fragment.isReplyTab()) {
                            if (useLoadMore) {
                                loadMoreListener.onLoadMoreResult(response.getComments(), replySince);
                            } else {
                                loadMoreListener.onSuccessWithArgs(response.getComments(), replySince, response.getTotal());
                            }
                        }
                    }

                    @Override
                    protected void onRawResponse(Response<CommentReplyForMeResponse> rawResponse, CommentReplyForMeResponse response) {
                        // onRawResponse and onFinish both report the cursor. The listener must
                        // accept onSuccess(Long) more than once per request if CommentCallback
                        // invokes both.
                        super.onRawResponse(rawResponse, response);
                        if (!UIUtils.isFragmentInvalid(fragment) && loadMoreListener!=null && fragment.isReplyTab()) {
                            loadMoreListener.onSuccess(replySince);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        if (!UIUtils.isFragmentInvalid(fragment) && loadMoreListener!=null && fragment.isReplyTab()) {
                            loadMoreListener.onSuccess(replySince);
                        }
                    }
                });
    }

    //我发布的评论
    public void loadSentComments() {
        // Unlike loadReplies, an exhausted sent list returns without calling the listener.
        if (sendSince < 0) {
            return;
        }
        final boolean useLoadMore = sendSince > 0;
        APIRestClient.getInstance().loadMineComments(sendSince, 20, true,
                new CommentCallback<CommentSendByMeResponse>(fragment.getActivity()) {
                    @Override
                    protected void onSuccess(CommentSendByMeResponse response) {
                        // Only this list guards against a null response body.
                        if (response == null || UIUtils.isFragmentInvalid(fragment)) {
                            return;
                        }
                        sendSince = response.getSince();
                        if (loadMoreListener!=null && !fragment.isReplyTab()) {
                            // Results are dropped when the user has switched away from the sent
                            // tab in the meantime.
                            if (useLoadMore) {
                                loadMoreListener.onLoadMoreResult(response.getComments(), sendSince);
                            } else {
                                loadMoreListener.onSuccessWithArgs(response.getComments(), sendSince, response.getTotal());
                            }
                        }
                    }

                    @Override
                    protected void onRawResponse(Response<CommentSendByMeResponse> rawResponse,
                                                 CommentSendByMeResponse response) {
                        super.onRawResponse(rawResponse, response);
                        if (!UIUtils.isFragmentInvalid(fragment) && loadMoreListener!=null && !fragment.isReplyTab()) {
                            loadMoreListener.onSuccess(sendSince);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        if (!UIUtils.isFragmentInvalid(fragment) && loadMoreListener!=null && !fragment.isReplyTab()) {
                            loadMoreListener.onSuccess(sendSince);
                        }
                    }
                });
    }
}
