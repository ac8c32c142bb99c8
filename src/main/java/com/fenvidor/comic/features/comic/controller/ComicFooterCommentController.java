/*
 * Loads the comment list shown below each comic chapter and attaches it to the matching
 * ComicDetail in ComicController's list. The vertical adapter is then told to redraw from that
 * detail onwards. onAddComment reloads the list for the id carried by the event, so a newly added
 * comment shows up.
 */
package com.fenvidor.comic.features.comic.controller;

import com.fenvidor.comic.eventbus.AddCommentEvent;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.InterceptorCallback;
import com.fenvidor.comic.rest.api.CommentFloorListResponse;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;

/**
 * 漫画详情页 , 评论控制器 , 统一管理和分离 评论控制
 */

public class ComicFooterCommentController {

    private ComicDetailActivity activity;

    public ComicFooterCommentController(ComicDetailActivity activity){
        this.activity=activity;
    }

    void loadComments(final long comicId) {
        APIRestClient.getInstance().loadCommentList("comic", comicId, "score",
                -1, 0, 3, true, new InterceptorCallback<CommentFloorListResponse>(activity, activity.comicController.errorInterceptor) {
            @Override
            protected void onSuccess(CommentFloorListResponse response) {
                // Every detail with this comic id receives the response, since the loop does not
                // stop at the first match.
                for (ComicDetail detail : activity.comicController.comicDetails) {
                    if (detail != null && detail.getComicId() == comicId) {
                        detail.setCommentFloorListResponse(response);
                        notifyItemChanged(comicId);
                    }
                }
            }
        });
    }

    private void notifyItemChanged(long comicId) {
        // Only vertical mode is redrawn; in horizontal mode the data is attached but no change is
        // signalled.
        if (activity.comicController.verticalMode) {
            ComicDetailAdapter adapter = activity.comicController.verticalController.adapter;
            if (adapter != null) {
                // Redraws from the detail's position to the end. For example, position 2 with 10
                // items changes 8 items starting at 2.
                adapter.notifyItemRangeChanged(adapter.findDetailPosition(comicId), adapter.getItemCount() - adapter.findDetailPosition(comicId));
            }
        }
    }

    public void onAddComment(AddCommentEvent event) {
        if (event != null) {
            // Reloads comments for the id carried by the event, treating it as a comic id.
            loadComments(event.getCommentId());
        }
    }
}
