/*
 * Adapter for a reply thread whose items are Comment objects, shown by holders with viewType 2.
 * Row 0 is the thread's head: its divider spans the full width, it can show a link to the comic
 * when showComicLink is set, and the base class ignores plain item clicks on it. Likes are shown
 * in the title row through icTitleLike and titleLikeNum.
 */
package com.fenvidor.comic.features.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class CommentReplyAdapter extends CommentAdapter<Comment> {

    public CommentReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentReplyViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_comment));
    }

    /**
     * Read at bind time, so set it before the list binds or rebind after changing it.
     */
    private boolean showComicLink = false;

    public void setShowComicLink(boolean showComicLink) {
        this.showComicLink = showComicLink;
    }

    @Override
    public Comment getComment(int position) {
        return getItem(position);
    }

    class CommentReplyViewHolder extends CommentViewHolder {

        public CommentReplyViewHolder(View itemView) {
            super(itemView, 2);
            icTitleLike.setImageDrawable(
                    UIUtils.getStateDrawable(R.drawable.ic_small_like_normal, R.drawable.ic_small_like_selected, android.R.attr.state_selected));
            titleLikeContent.setVisibility(View.VISIBLE);
            // The whole title like area is the click target, and the base onClick sends it to
            // handleLike through its title_like_content case.
            titleLikeContent.setOnClickListener(this);
            gotoComic.setOnClickListener(this);
            UIUtils.setTopMargin(divider, UIUtils.getDimensionPixelSize(R.dimen.dimens_16dp));
        }

        @BindView(R.id.title_like_content) View titleLikeContent;
        @BindView(R.id.goto_comic) View gotoComic;

        @Override
        public void bindData(int position) {
            super.bindData(position);
            // Both branches set the divider's left margin because holders move between row 0 and
            // other rows. Later rows indent the divider by 60dp and hide the comic link.
            if (position == 0) {
                if (showComicLink) {
                    gotoComic.setVisibility(View.VISIBLE);
                }
                UIUtils.setLeftMargin(divider, 0);
            } else {
                gotoComic.setVisibility(View.GONE);
                UIUtils.setLeftMargin(divider, UIUtils.getDimensionPixelSize(R.dimen.dimens_60dp));
            }

            Comment item = getItem(position);
            if (item != null) {
                // The count comes from the comment itself, since the base bindData sets neither
                // counter.
                titleLikeNum.setText(UIUtils.formatCount(item.getLikesCount()));
            }
        }

        @Override
        public View getLikeView() {
            return icTitleLike;
        }

        @Override
        public void onClick(View v) {
            // A null item stops every click here, including goto_comic, before the base handler
            // runs.
            Comment comment = getItem(getItemPosition());
            if (comment == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.goto_comic:
                    // Opens the comic detail for the comment's target id, using the adapter's
                    // context.
                    LaunchComicDetail.of(comment.getTargetId()).launch(context);
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }
}
