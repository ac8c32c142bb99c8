/*
 * Shows the replies under one floor's root comment, with an input bar whose reply target follows
 * the list. The floor arrives as a parcelable argument. loadData takes its root as parent, uses
 * the root's id as targetId, writes the reply count into the title and then asks the controller
 * for the first batch. Each first-page result either opens the keyboard once, for a parent flagged
 * as a reply target, or moves targetId and the input hint to the top reply. Load-more appends, and
 * like events patch the matching reply in place.
 */
package com.fenvidor.comic.features.comment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.callback.ILoadMoreListener;
import com.fenvidor.comic.eventbus.LikeEvent;
import com.fenvidor.comic.features.comment.adapter.CommentAdapter;
import com.fenvidor.comic.features.comment.adapter.CommentReplyAdapter;
import com.fenvidor.comic.features.comment.controller.CommentReplyController;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentFloorList;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentReplyFragment extends CommentFragment implements ILoadMoreListener<List<Comment>, Long> {
    /**
     * Root comment of the floor. Its reply-target flag is cleared after the first result.
     */
    private Comment parentComment;
    private CommentReplyAdapter replyAdapter;
    private CommentReplyController replyController;

    public CommentReplyFragment() {
    }

    public static CommentReplyFragment newInstance(CommentFloorList floor) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        Bundle args = new Bundle();
        args.putParcelable("bundle_extra", floor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTargetType() {
        return "comment";
    }

    @Override
    public String getLoginSource() {
        return "ReplyList";
    }

    @Override
    public CommentAdapter getAdapter() {
        return this.replyAdapter;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // This screen uses a back arrow, unlike the close icon on the comic-level list.
        this.back.setImageResource(R.drawable.ic_common_nav_back_black);
        this.replyAdapter = new CommentReplyAdapter(this.getActivity());
        this.recyclerView.setAdapter(this.replyAdapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        Bundle extras = this.getArguments();
        if (extras != null) {
            CommentFloorList floor = extras.getParcelable("bundle_extra");
            if (floor != null) {
                this.parentComment = floor.getRoot();
                if (this.parentComment != null) {
                    this.targetId = this.parentComment.getId();
                    // When the parent is flagged as a reply target, the hint names the parent's
                    // author from the start.
                    if (this.parentComment.isTargetReply()) {
                        this.editTextContent.updateHint(UIUtils.formatString(R.string.comment_hint, new Object[]{this.parentComment.getUserNickname()}));
                    }
                }

                // Set even when the floor has no root, using the floor's children total.
                this.title.setText(UIUtils.formatString(R.string.reply_tile, new Object[]{floor.getChildrenTotal()}));
            }
        }

        this.replyController = new CommentReplyController(this.getActivity(), this.targetId, this);
        // The first batch comes from loadMore rather than refresh.
        this.replyController.loadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.replyController.loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the replies from the start.
        this.replyController.refresh();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onSuccessWithArgs(List<Comment> data, Long moreType, Object... extras) {
        if (!UIUtils.isFragmentInvalid(this)) {
            this.updateCount(extras);
            boolean showLink = false;
            boolean editHint = true;
            // showLink stays false without a parent. Otherwise it follows whether the parent came
            // from a message.
            if (this.parentComment != null) {
                showLink = this.parentComment.isFromMessage();
                if (this.parentComment.isTargetReply()) {
                    editHint = false;
                    // Clearing the flag means only the first result opens the keyboard. Later
                    // refreshes take the editHint path and retarget to the top reply.
                    this.parentComment.setTargetReply(0);
                    this.editTextContent.showKeyboard();
                }
            }

            if (editHint) {
                // For example, if the first reply has id 42, targetId becomes 42 and the hint
                // shows that reply's author. An empty page leaves targetId and the hint unchanged.
                Comment topItem = Utility.getOrNull(data, 0);
                if (topItem != null) {
                    this.targetId = topItem.getId();
                    this.editTextContent.updateHint(UIUtils.formatString(R.string.comment_hint, new Object[]{topItem.getUserNickname()}));
                }
            }

            this.finishRefresh(moreType);
            this.replyAdapter.setShowComicLink(showLink);
            this.replyAdapter.setItems(data);
            this.replyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(List<Comment> data, Long moreType) {
        if (!UIUtils.isFragmentInvalid(this)) {
            this.finishRefresh(moreType);
            // Appends the next page without touching the input target.
            this.replyAdapter.addItems(data, true);
        }
    }

    @Override
    public void onSuccess(Long moreType) {
        if (!UIUtils.isFragmentInvalid(this)) {
            this.finishRefresh(moreType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeEvent event) {
        if (TextUtils.equals(event.type, "comment")) {
            List<Comment> data = this.replyAdapter.getItems();
            if (Utility.size(data) > event.position) {
                Comment item = Utility.getOrNull(data, event.position);
                // The reply is only changed when the position is in range and the ids match, so a
                // stale position cannot update another reply.
                if (item != null && item.getId() == event.commentId) {
                    item.setLiked(event.liked);
                    // The new like count is carried in the event's targetId field.
                    item.setLikesCount(event.targetId);
                    data.set(event.position, item);
                }
            }
        }

    }

    @Override
    public void insertComment(Comment item) {
        if (item != null) {
            // A new reply goes in at index 1, after the first item, rather than at the top.
            this.replyAdapter.insertItem(item, 1, true);
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the input view still exists, before the base class tears
        // the views down.
        this.editTextContent.hideKeyboard();
        super.onDestroyView();
    }
}
