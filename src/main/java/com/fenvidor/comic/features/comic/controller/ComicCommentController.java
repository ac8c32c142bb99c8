/*
 * Controls the comment bar on the comic detail screen. It reads ComicController's current response
 * and detail list and updates the activity's comment view. Like and add-comment events arrive
 * through onLikeEvent and onAddComment; both end by pushing updated comic data into that view.
 */
package com.fenvidor.comic.features.comic.controller;

import android.view.View;

import com.fenvidor.comic.eventbus.AddCommentEvent;
import com.fenvidor.comic.eventbus.LikeEvent;
import com.fenvidor.comic.features.comic.detail.ComicDetailActivity;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.rest.model.Comic;

/**
 * 漫画详情页 , 评论控制器 , 统一管理和分离 评论控制
 * 对应 xml 的 评论栏 的 界面操作和数据操作
 */

public class ComicCommentController {

    private ComicDetailActivity activity;

    public ComicCommentController(ComicDetailActivity activity){
        this.activity=activity;
    }

    /*刷新 评论栏 的 可见性 */
    public void refreshCommentVisibility() {
        // The bar shows when a response exists and it is viewable or offers no trial read. For
        // example, not viewable with a trial read gives INVISIBLE, which hides the bar but keeps
        // its layout space.
        if (activity.comicController.comicResponse != null &&
                (activity.comicController.comicResponse.isCanView()||
                !activity.comicController.comicResponse.canTrialRead())) {
            activity.mComicCommentView.setVisibility(View.VISIBLE);
            activity.mComicCommentView.setComic(activity.comicController.comicResponse.getComic());
        } else {
            activity.mComicCommentView.setVisibility(View.INVISIBLE);
        }
    }

    /*点赞响应*/
    public void onLikeEvent(LikeEvent event) {
        // Only like events of type "comic" are handled. comicResponse is dereferenced without a
        // null check, so it must be set by then.
        if (event != null && event.isComicType()) {
            Comic comic = activity.comicController.comicResponse.getComic();
            activity.mComicCommentView.setComic(comic);
            // In vertical mode the event is also forwarded to the vertical adapter so its items
            // can update.
            if (activity.comicController.verticalMode) {
                activity.comicController.verticalController.adapter.dispatchLikeEvent(event);
            }
        }
    }

    /*添加评论响应*/
    public void onAddComment(AddCommentEvent event) {
        // Looks for the detail whose comic id equals the event's id, adds one to its comment count
        // and refreshes the bar.
        if (event != null) {
            for (ComicDetail detail : activity.comicController.comicDetails
                    ) {
                if (detail != null) {
                    if (detail.getComicId() == event.getCommentId()) {
                        Comic comic = detail.getComic();
                        if (comic != null) {
                            comic.setCommentCount(comic.getCommentCount() + 1);
                            refreshCommentVisibility();
                        }
                        // Stops at the first matching detail, even when that detail has no Comic
                        // to update.
                        break;
                    }
                }
            }
        }
    }
}
