/*
 * Static helpers that fill analytics event models for comment screens and send them through the
 * tracker library. List and like events are created and sent at once. The result and comment-id
 * helpers instead update the comment model already held by KKTrackAgent, and do nothing when no
 * model is held.
 */
package com.fenvidor.comic.features.comment;

import android.text.TextUtils;

import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.library.tracker.EventType;
import com.fenvidor.library.tracker.entity.CommentListModel;
import com.fenvidor.library.tracker.entity.CommentModel;
import com.fenvidor.library.tracker.entity.LikeModel;
import com.fenvidor.library.tracker.entity.ReplyListModel;
import com.fenvidor.library.tracker.manager.KKTrackAgent;

public class CommentTracker {

    /**
     * 评论列表页tracker
     */
    public static void trackCommentList() {
        CommentListModel.create().track();
    }

    /**
     * 评论盖楼列表tracker
     * @param source 跳转页来源
     */
    public static void trackReplyList(String source){
        ReplyListModel.create().setTriggerPage(source).track();
    }

    /**
     * isCancel chooses unlike or like. Only the target type "comic" counts as liking a comic; any
     * other value, including null, counts as a comment like.
     */
    public static void trackLike(boolean isCancel, String targetType, long objectId, String triggerPage) {
        LikeModel model = LikeModel.create()
                .triggerPage(triggerPage)
                .objectId(objectId);
        if (isCancel) {
            model.actionCancelLike();
        } else {
            model.actionLike();
        }
        if (TextUtils.equals(targetType, "comic")) {
            model.likeComic();
        } else {
            model.likeComment();
        }
        model.track();
    }

    public static void trackCommentResult(boolean isSuccess) {
        // Uses the comment model held under EventType.Comment; when none is held, no event is
        // recorded.
        CommentModel model = ((CommentModel) KKTrackAgent.getInstance().getModel(EventType.Comment));
        if (model != null) {
            if (isSuccess) {
                model.success();
            } else {
                model.failure();
            }
            model.track();
        }
    }

    /**
     * Only the user's own comments are handled. isCancel 0 marks a delete and any other value a
     * cancelled delete; only the cancelled-delete branch calls track.
     */
    public static void trackCommentDelete(Comment comment, int isCancel) {
        if (comment == null || !comment.isMySelf()) return;
        CommentModel model = CommentModel.create()
                .triggerPage("ComicPage")
                .objectId(comment.getId())
                .objectName("评论");
        if (isCancel == 0) {
            model.actionDelete();
        } else {
            model.actionCancelDelete();
            model.track();
        }
    }

    /**
     * Target type "comic" records a publish with the given name; any other type records a reply
     * named "评论".
     */
    public static void trackCommentPublish(String targetType, long objectId, String objectName) {
        CommentModel model = CommentModel.create()
                .triggerPage("ComicPage")
                .objectId(objectId);
        if (TextUtils.equals(targetType, "comic")) {
            model.actionPublish().objectName(objectName);
        } else {
            model.actionReply().objectName("评论");
        }
    }

    /**
     * Sets the comment id, as a string, on the model held under EventType.Comment, the same model
     * that trackCommentResult completes.
     */
    public static void setTrackedCommentId(Comment comment){
        CommentModel model = (CommentModel) KKTrackAgent.getInstance().getModel(EventType.Comment);
        if (model != null && comment != null){
            model.commentId(String.valueOf(comment.getId()));
        }
    }
}
