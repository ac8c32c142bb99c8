/*
 * Adapter for top-level comment threads. Each item is a CommentFloorList, and the shared holder
 * renders its root comment. The holder (viewType 1) shows the bottom bar with like and reply
 * counts, and a tag when the root comment is selected. Clicks on the comment icon or reply count
 * pass the whole floor item to floorClickListener; other clicks go to the base handling for likes
 * and item clicks.
 */
package com.fenvidor.comic.features.comment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentFloorList;
import com.fenvidor.comic.ui.listener.OnViewClickListener;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class CommentListAdapter extends CommentAdapter<CommentFloorList> {

    public CommentListAdapter(Context context) {
        super(context);
    }

    public OnViewClickListener<CommentFloorList> floorClickListener;

    public void setFloorClickListener(OnViewClickListener<CommentFloorList> floorClickListener) {
        this.floorClickListener = floorClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same item_comment layout; the holder constructor shows and
        // configures the parts specific to the list.
        return new CommentListViewHolder(ViewHolderUtils.inflate(parent, R.layout.item_comment));
    }

    @Override
    public Comment getComment(int position) {
        CommentFloorList item = getItem(position);
        // A null item gives a null comment, which makes the base bind and click code skip it.
        return item != null ? item.getRoot() : null;
    }

    class CommentListViewHolder extends CommentViewHolder {

        public CommentListViewHolder(View itemView) {
            // viewType 1 makes handleLike update likeNum and keeps row 0 clickable.
            super(itemView, 1);
            // The base constructor registers only the item view and comment icon, so the like icon
            // and count are registered here. The icon gets a drawable that switches on the
            // selected state, which handleLike sets.
            icLike.setOnClickListener(this);
            icLike.setImageDrawable(
                    UIUtils.getStateDrawable(R.drawable.ic_small_like_normal, R.drawable.ic_small_like_selected, android.R.attr.state_selected));
            likeNum.setOnClickListener(this);
            bottomContent.setVisibility(View.VISIBLE);
            commentNum.setOnClickListener(this);
            UIUtils.setLeftMargin(divider, UIUtils.getDimensionPixelSize(R.dimen.dimens_60dp));
            UIUtils.setTopMargin(divider, 0);
        }

        @BindView(R.id.bottom_content) View bottomContent;
        @BindView(R.id.tag) TextView tag;
        @BindView(R.id.comment_num) TextView commentNum;

        @Override
        public void bindData(int position) {
            super.bindData(position);
            CommentFloorList item = getItem(position);
            if (item != null) {
                // The reply count comes from the floor's children total, not from the root
                // comment.
                commentNum.setText(UIUtils.formatCount((long) item.getChildrenTotal()));
                Comment comment = item.getRoot();
                if (comment != null) {
                    likeNum.setText(UIUtils.formatCount(comment.getLikesCount()));
                    tag.setVisibility(comment.isSelected() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public View getLikeView() {
            return icLike;
        }

        @Override
        public void onClick(View v) {
            // These ids are handled before the base null check, so the floor listener fires even
            // when the root comment is null and receives whatever getItem returns.
            switch (v.getId()) {
                case R.id.ic_comment:
                case R.id.comment_num:
                    if (floorClickListener != null) {
                        floorClickListener.onViewClick(getItem(getItemPosition()));
                    }
                    break;
                default:
                    super.onClick(v);
                    break;
            }
        }
    }
}
