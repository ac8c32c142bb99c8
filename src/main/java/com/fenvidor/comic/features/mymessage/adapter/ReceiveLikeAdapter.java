/*
 * Shows one row per ReceiveLike: the liking users' avatars, a formatted count of them, the liked
 * comment's text and, when known, its topic and chapter titles. bindData fills the row from the
 * item at the bound position, and a tap on the row looks the item up again by its current position
 * and opens the comic detail page for that chapter.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.mymessage.CommentAvatersView;
import com.fenvidor.comic.launch.LaunchComicDetail;
import com.fenvidor.comic.rest.model.ReceiveLike;
import com.fenvidor.comic.rest.model.TargetComic;
import com.fenvidor.comic.ui.adapter.BaseRecyclerAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

/**
 * One row per liked comment: the avatars of the users who liked it, how many they are, the
 * comment and its chapter; a tap opens the chapter.
 */
public class ReceiveLikeAdapter extends BaseRecyclerAdapter<ReceiveLike> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewHolderUtils.inflate(parent, R.layout.holder_receive_like));
    }

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        CommentAvatersView avatars;
        TextView likeCount;
        TextView commentTxt;
        TextView comicTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            avatars = (CommentAvatersView) itemView.findViewById(R.id.avatars);
            likeCount = (TextView) itemView.findViewById(R.id.like_num);
            commentTxt = (TextView) itemView.findViewById(R.id.comment_txt);
            comicTxt = (TextView) itemView.findViewById(R.id.comic_txt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position) {
            ReceiveLike like = getItem(position);
            if (like == null) {
                return;
            }
            avatars.showLikeUsers(like);
            // The count is the size of the users list, e.g. three liking users fill 3 into
            // receive_like_count.
            likeCount.setText(UIUtils.formatString(R.string.receive_like_count, Utility.size(like.getUsers())));
            ReceiveLike.LikeComment comment = like.getComment();
            // A missing comment leaves empty text, and the chapter line is then hidden as well, so
            // a recycled row keeps no old text.
            commentTxt.setText(comment == null ? "" : comment.getContent());
            TargetComic targetComic = comment == null ? null : comment.getTargetComic();
            if (targetComic != null) {
                comicTxt.setVisibility(View.VISIBLE);
                comicTxt.setText(UIUtils.formatString(R.string.comment_message_comic_txt,
                        targetComic.getTopicTitle(), targetComic.getTitle()));
            } else {
                comicTxt.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Looks the item up at click time instead of keeping the bound one, so the row opens
            // what it shows now; rows without a comment or chapter do nothing.
            ReceiveLike like = getItem(getItemPosition());
            if (like == null || like.getComment() == null || like.getComment().getTargetComic() == null) {
                return;
            }
            TargetComic targetComic = like.getComment().getTargetComic();
            // Opens the chapter by the target comic's id, with its title and the MyMessage extra
            // text.
            LaunchComicDetail.of(targetComic.getId())
                    .setExtraText("MyMessage")
                    .setTitle(targetComic.getTitle())
                    .launch(v.getContext());
        }
    }
}
