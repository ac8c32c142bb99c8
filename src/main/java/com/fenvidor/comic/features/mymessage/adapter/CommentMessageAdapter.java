/*
 * Shows the user's comment messages under a two-tab header that switches between replies to the
 * user and comments the user sent. The adapter keeps the current tab in mode, which is also the
 * view type of every row after the header. The header holder changes mode, restyles its tabs and
 * tells an OnHeaderClickListener, which is left to load and rebind the matching list. Row holders
 * read their Comment through getComment and handle clicks on the row, the comic line and the like
 * area. Likes go to an optional LikeController and row taps go to an item click listener.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comment.controller.LikeController;
import com.fenvidor.comic.features.tracker.TrackRouterManger;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentReplyForMe;
import com.fenvidor.comic.rest.model.CommentSendByMe;
import com.fenvidor.comic.rest.model.TargetComic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.animation.PageLikeAnimation;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnRecyclerViewItemClickListener;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.ui.view.AvatarView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.tracker.entity.ClickButtonModel;

/**
 * Position 0 is always the tab header; comment rows are shifted by one, so getItemCount adds one and
 * getComment subtracts one.
 */
public class CommentMessageAdapter extends BaseRecyclerAdapter {

    /**
     * Current tab, either HEADER_REPLY_FOR_ME or HEADER_SEND_BY_ME. It starts on replies and
     * decides which Comment subclass bindData expects.
     */
    private int mode = HEADER_REPLY_FOR_ME;
    private OnRecyclerViewItemClickListener<Comment> itemClickListener;
    private LikeController likeController;
    private OnHeaderClickListener headerClickListener;

    /**
     * Routes generic item lookups through getComment, so callers of getItem see the same one-row
     * shift that the holders use.
     */
    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<Comment> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setLikeController(LikeController likeController) {
        this.likeController = likeController;
    }

    public void setReplyMode(boolean replyMode) {
        this.mode = replyMode ? HEADER_REPLY_FOR_ME : HEADER_SEND_BY_ME;
    }

    public boolean isReplyMode() {
        return this.mode == HEADER_REPLY_FOR_ME;
    }

    /**
     * The tab constants double as row view types, and both must stay different from 1, the header
     * type.
     */
    private static final int HEADER_REPLY_FOR_ME = 2;
    private static final int HEADER_SEND_BY_ME = 3;

    @Override
    public int getItemViewType(int position) {
        // Example: with mode HEADER_SEND_BY_ME, position 0 yields 1 and positions 1 onward yield
        // 3.
        return position == 0 ? 1 : mode;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    public Comment getComment(int position) {
        return (Comment) super.getItem(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both tab view types fall through to the same comment row holder; only bindData tells the
        // two modes apart.
        if (viewType == 1) {
            return new CommentHeaderViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_comment_header));
        }
        return new MessageReplyForMeViewHolder(ViewHolderUtils.inflate(parent, R.layout
                .holder_message_comment));
    }

    class MessageReplyForMeViewHolder extends BaseViewHolder {
        @BindView(R.id.avater)
        AvatarView avatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.ic_title_like)
        ImageView icTitleLike;
        @BindView(R.id.title_like_num)
        TextView titleLikeNum;
        @BindView(R.id.title_like_content)
        View titleLikeContent;
        @BindView(R.id.comic_txt)
        TextView comicTxt;
        @BindView(R.id.comment_txt)
        TextView commentTxt;
        @BindView(R.id.reply_txt)
        TextView replyTxt;
        /**
         * One listener serves the whole row, the comic line and the like area, and tells them
         * apart by the clicked view's ID.
         */
        private OnSingleClickListener clickListener = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // The holder position is an adapter position, so getComment subtracts one to reach
                // the comment. A null comment makes the click do nothing.
                int position = getItemPosition();
                final Comment comment = getComment(position);
                if (comment == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.comic_txt:
                        TargetComic targetComic = findTargetComic(comment);
                        if (targetComic != null) {
                            LaunchComicDetail.of(targetComic.getId())
                                    .setExtraText("MyMessage")
                                    .setTitle(targetComic.getTitle())
                                    .launch(rootView.getContext());
                        }
                        break;
                    case R.id.title_like_content:
                        updateLike(comment, position);
                        break;
                    default:
                        // Any other view, in practice the row itself, records its adapter position
                        // on the comment before handing the comment to the item click listener.
                        if (itemClickListener != null) {
                            comment.setPosition(position);
                            itemClickListener.onItemClick(comment);
                        }
                }
            }
        };

        public MessageReplyForMeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(clickListener);
            titleLikeContent.setOnClickListener(clickListener);
            comicTxt.setOnClickListener(clickListener);
            // The icon switches between the normal and selected drawables on the selected state,
            // which bindData and updateLike set through setSelected.
            icTitleLike.setImageDrawable(UIUtils.getStateDrawable(R.drawable.ic_small_like_normal, R
                            .drawable.ic_small_like_selected,
                    android.R.attr.state_selected));
        }


        @Override
        public void bindData(int position) {
            final Comment comment = getComment(position);
            if (comment == null) {
                return;
            }
            avatar.setAvatarUrl(comment.getUserAvaterUrl());
            name.setText(comment.getUserNickname());
            time.setText(comment.getCreatedAtInfo());
            if (!TextUtils.isEmpty(comment.getContent())) {
                commentTxt.setVisibility(View.VISIBLE);
                commentTxt.setText(comment.getContent());
            } else {
                commentTxt.setVisibility(View.GONE);
            }
            icTitleLike.setSelected(comment.isLiked());
            // Each branch needs both the matching mode and the matching Comment subclass. If
            // neither matches, comicTxt, replyTxt and titleLikeNum keep whatever the holder's
            // previous binding set.
            if (mode == HEADER_REPLY_FOR_ME && comment instanceof CommentReplyForMe) {
                final CommentReplyForMe replyForMe = (CommentReplyForMe) comment;
                TargetComic targetComic = replyForMe.getTargetComic();
                if (targetComic != null) {
                    comicTxt.setVisibility(View.VISIBLE);
                    comicTxt.setText(UIUtils.formatString(R.string.comment_message_comic_txt,
                            targetComic.getTopicTitle(), targetComic.getTitle()));
                } else {
                    comicTxt.setVisibility(View.GONE);
                }
                CommentReplyForMe.TargetComment targetComment = replyForMe.getTargetComment();
                // The quoted comment being replied to is shown only when present; otherwise it is
                // hidden, so a recycled holder does not keep stale text.
                if (targetComment != null) {
                    replyTxt.setVisibility(View.VISIBLE);
                    replyTxt.setText(targetComment.getContent());
                } else {
                    replyTxt.setVisibility(View.GONE);
                }
                titleLikeNum.setText(UIUtils.formatCount(replyForMe.getLikesCount()));
            } else if (mode == HEADER_SEND_BY_ME && comment instanceof CommentSendByMe) {
                CommentSendByMe replyByMe = (CommentSendByMe) comment;
                TargetComic targetComic = replyByMe.getTargetComic();
                if (targetComic != null) {
                    comicTxt.setVisibility(View.VISIBLE);
                    comicTxt.setText(UIUtils.formatString(R.string.comment_message_comic_txt,
                            targetComic.getTopicTitle(), targetComic.getTitle()));
                } else {
                    comicTxt.setVisibility(View.GONE);
                }
                // Comments the user sent have no quoted target here, so the reply line is always
                // hidden in this mode.
                replyTxt.setVisibility(View.GONE);
                titleLikeNum.setText(UIUtils.formatCount(replyByMe.getLikesCount()));
            }
        }

        /**
         * The liked flag is read once before anything changes, so the controller gets the state
         * from before the tap. The icon flips to the opposite state at once, without waiting for
         * any result. The count update and the animation run even when no LikeController is set.
         */
        private void updateLike(Comment comment, int position) {
            boolean isLiked = comment.isLiked();
            if (likeController != null) {
                likeController.updateLike(isLiked, "comment", comment.getId(),
                        position, "MyMessage");
            }
            icTitleLike.setSelected(!isLiked);
            UIUtils.updateLikeCount(titleLikeNum, comment);
            PageLikeAnimation.animate(icTitleLike);
        }

        /**
         * Only the two known Comment subclasses carry a target comic; any other comment yields
         * null, and the comic click then does nothing.
         */
        private TargetComic findTargetComic(Comment comment) {
            if (comment instanceof CommentReplyForMe) {
                return ((CommentReplyForMe) comment).getTargetComic();
            } else if (comment instanceof CommentSendByMe) {
                return ((CommentSendByMe) comment).getTargetComic();
            }
            return null;
        }
    }

    public class CommentHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.reply_for_me)
        public TextView replyForMe;
        @BindView(R.id.send_by_me)
        public TextView sendByMe;

        private OnSingleClickListener clickListener = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                switch (v.getId()) {
                    case R.id.reply_for_me:
                        // The click is tracked with the tab's visible text before switchMode runs,
                        // so taps on the tab that is already active are tracked too.
                        trackClick(String.valueOf(replyForMe.getText()));
                        switchMode(true);
                        break;
                    case R.id.send_by_me:
                        trackClick(String.valueOf(sendByMe.getText()));
                        switchMode(false);
                        break;
                }
            }
        };

        public CommentHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            UIUtils.setStrokeBackground(replyForMe, UIUtils.getColor(R.color.color_E8E8E8), UIUtils.getColor(R.color
                            .white),
                    2, UIUtils.getDimensionPixelSize(R.dimen.dimens_28dp));
            UIUtils.setStrokeBackground(sendByMe, UIUtils.getColor(R.color.color_E8E8E8), UIUtils.getColor(R.color
                            .white),
                    2, UIUtils.getDimensionPixelSize(R.dimen.dimens_28dp));
            UIUtils.setTextColorSelector(replyForMe, R.color.color_303030, R.color.color_999999);
            UIUtils.setTextColorSelector(sendByMe, R.color.color_303030, R.color.color_999999);
            replyForMe.setOnClickListener(clickListener);
            sendByMe.setOnClickListener(clickListener);
            // The tabs are first drawn with the reply tab active, whatever the adapter's current
            // mode is.
            updateTabs(true);
        }

        /**
         * Empty because the header has no data per position; its state lives in mode and in the
         * tab views.
         */
        @Override
        public void bindData(int position) {

        }

        private void trackClick(String buttonName) {
            ClickButtonModel.create().buttonName(buttonName)
                    .triggerPage(TrackRouterManger.getInstance().getPageById(144))
                    .track();
        }

        private void switchMode(boolean replyMode) {
            // Reselecting the active tab does nothing. The adapter calls no notify method itself,
            // so rows are rebound with the new mode only if the listener or its caller does so.
            if (isReplyMode() != replyMode) {
                setReplyMode(replyMode);
                updateTabs(replyMode);
                if (headerClickListener != null) {
                    headerClickListener.onHeaderSelected(replyMode);
                }
            }
        }

        /**
         * Marks exactly one tab as selected and bold, and the other as unselected with normal
         * weight.
         */
        private void updateTabs(boolean replyMode) {
            replyForMe.setSelected(replyMode);
            replyForMe.setTypeface(Typeface.defaultFromStyle(replyMode ? Typeface.BOLD : Typeface.NORMAL));
            sendByMe.setSelected(!replyMode);
            sendByMe.setTypeface(Typeface.defaultFromStyle(replyMode ? Typeface.NORMAL : Typeface.BOLD));
        }
    }

    /**
     * Receives the new mode after mode and the tab styling have already been updated; true means
     * replies to the user.
     */
    public interface OnHeaderClickListener {
        public void onHeaderSelected(boolean isReplyMode);
    }
}
