/*
 * Shared base for the two comment lists. Subclasses map each position to a Comment through
 * getComment, and the inner view holder renders that comment and routes clicks. bindData fills the
 * avatar, name and time, plus a colored text made of an optional "@nickname" prefix and the
 * content. handleLike reports a like tap to the LikeController and flips the like view locally;
 * other clicks go to the item click listener. The holder's viewType (1 floor, 2 reply) picks which
 * like counter is updated and whether the first row is clickable.
 */
package com.fenvidor.comic.features.comment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comment.controller.LikeController;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.animation.PageLikeAnimation;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.view.AvatarView;
import com.fenvidor.comic.util.UIUtils;

public abstract class CommentAdapter<T> extends BaseRecyclerAdapter<T> {

    protected Context context;
    /**
     * Optional; when null, the like view still toggles and animates but nothing is reported.
     */
    protected LikeController likeController;
    protected OnRecyclerViewItemClickListener<Comment> itemClickListener;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setLikeController(LikeController likeController) {
        this.likeController = likeController;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<Comment> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * May return null; bind and click code then skip the comment, and bindData still sets the top
     * margin.
     */
    public abstract Comment getComment(int position);

    public abstract class CommentViewHolder extends BaseViewHolder implements View.OnClickListener {

        // 1: floor list item, 2: reply list item
        private int viewType = 0;

        /**
         * ButterKnife.bind must run before icComment gets its listener, because the field is null
         * until bound; item view and comment icon clicks both land in onClick.
         */
        public CommentViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            icComment.setOnClickListener(this);
        }

        @BindView(R.id.avater) AvatarView avater;
        @BindView(R.id.title_content) RelativeLayout titleContent;
        @BindView(R.id.ic_like) ImageView icLike;
        @BindView(R.id.like_num) TextView likeNum;
        @BindView(R.id.ic_comment) View icComment;
        @BindView(R.id.name) TextView name;
        @BindView(R.id.time) TextView time;
        @BindView(R.id.comment_txt) TextView commentTxt;
        @BindView(R.id.divider) View divider;

        @BindView(R.id.ic_title_like) ImageView icTitleLike;
        @BindView(R.id.title_like_num) TextView titleLikeNum;

        @Override
        public void bindData(int position) {
            // The first row gets a 20dp top margin and the others 17dp; it is set on every bind
            // because holders are recycled.
            if (position == 0) {
                UIUtils.setTopMargin(titleContent, UIUtils.getDimensionPixelSize(R.dimen.dimens_20dp));
            } else {
                UIUtils.setTopMargin(titleContent, UIUtils.getDimensionPixelSize(R.dimen.dimens_17dp));
            }

            Comment comment = getComment(position);
            if (comment != null) {
                avater.setAvatarUrl(comment.getUserAvaterUrl());
                name.setText(comment.getUserNickname());
                time.setText(comment.getCreatedAtInfo());
                // Cleared first because the text is built with append; a recycled holder would
                // otherwise keep the previous comment's text.
                commentTxt.setText("");

                String replyUserNickName = comment.getReplyUserNickName();
                String content = comment.getContent();
                // A reply target adds "@name" in one color, and the content then gets a leading
                // space, so nickname "Ann" and content "hi" give "@Ann hi".
                if (!TextUtils.isEmpty(replyUserNickName)) {
                    SpannableString replayName = new SpannableString("@" + replyUserNickName);
                    replayName.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_2A2A2A)), 0, replayName.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentTxt.append(replayName);

                    if (!TextUtils.isEmpty(comment.getContent())) {
                        content = " " + comment.getContent();
                    }
                }

                if (!TextUtils.isEmpty(content)) {
                    SpannableString commentStr = new SpannableString(content);
                    commentStr.setSpan(new ForegroundColorSpan(UIUtils.getColor(R.color.color_303030)),
                            0, commentStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    commentTxt.append(commentStr);
                }
                if (!TextUtils.isEmpty(content)) {
                    commentTxt.setVisibility(View.VISIBLE);
                } else {
                    commentTxt.setVisibility(View.GONE);
                }

                getLikeView().setSelected(comment.isLiked());
                getLikeView().setTag(comment.getId());
            }
        }

        public abstract View getLikeView();

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the comment is looked up at the holder's
            // current index.
            final int position = getItemPosition();
            final Comment comment = getComment(position);
            if (comment == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.ic_like:
                case R.id.like_num:
                // Each subclass registers only its own like views, so only some of these ids reach
                // a given holder.
                case R.id.title_like_content:
                    handleLike(comment);
                    break;
                default:
                    // Row 0 of a reply list (viewType 2) is not clickable. Clicks are throttled
                    // with a 500 ms window, and the position is stored on the comment before the
                    // listener gets it.
                    if (itemClickListener != null && !(position == 0 && viewType == 2) && UIUtils.isClickAllowed(500L)) {
                        comment.setPosition(position);
                        itemClickListener.onItemClick(comment);
                    }
                    break;
            }
        }

        public void handleLike(Comment comment) {
            // The same 500 ms throttle drops rapid repeat taps instead of toggling twice.
            if (comment == null || !UIUtils.isClickAllowed(500L)) {
                return;
            }
            // liked is the state before the tap: the controller receives it, and the view is set
            // to the opposite, e.g. liked true leaves the icon unselected.
            boolean liked = comment.isLiked();
            if (likeController != null) {
                likeController.updateLike(liked, "comment", comment.getId(), getItemPosition(), "ComicPage");
            }
            getLikeView().setSelected(!liked);
            // Floor items show the count in likeNum and reply items in titleLikeNum, matching the
            // like view each subclass returns.
            if (viewType == 1) {
                UIUtils.updateLikeCount(likeNum, comment);
            } else {
                UIUtils.updateLikeCount(titleLikeNum, comment);
            }

            PageLikeAnimation.animate(getLikeView());
        }
    }
}
