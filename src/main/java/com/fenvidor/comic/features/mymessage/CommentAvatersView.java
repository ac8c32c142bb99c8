/*
 * Draws a horizontal row of overlapping avatars, one per user in a ReceiveLike. Each call to
 * showLikeUsers discards the previous children and rebuilds the row in list order. Later users are
 * drawn over earlier ones, because a FrameLayout draws later children on top.
 */
package com.fenvidor.comic.features.mymessage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.ReceiveLike;
import com.fenvidor.comic.ui.view.AvatarView;
import com.fenvidor.comic.util.UIUtils;

import java.util.List;

public class CommentAvatersView extends FrameLayout {
    public CommentAvatersView(Context context) {
        this(context, null);
    }

    public CommentAvatersView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentAvatersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLikeUsers(ReceiveLike likeData) {
        // Children are removed before the null checks, so null data or a null user list leaves the
        // view empty rather than showing stale avatars.
        removeAllViews();
        if (likeData == null) {
            return;
        }
        List<Comment.CommentUser> users = likeData.getUsers();
        if (users == null) {
            return;
        }
        int binderSize = UIUtils.getDimensionPixelSize(R.dimen.dimens_28dp);
        int binderPadding = UIUtils.getDimensionPixelSize(R.dimen.dimens_3dp);
        int size = users.size();
        for (int i = 0; i < size; i++) {
            Comment.CommentUser topUser = users.get(i);
            // Inflating with a null parent drops the layout params from the XML, which is why size
            // and position are set explicitly below.
            AvatarView avatarView = (AvatarView) LayoutInflater.from(getContext()).inflate(R.layout.simple_avater_view, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    binderSize,binderSize);
            // Each avatar starts binderSize minus binderPadding after the previous one, so
            // neighbours overlap by binderPadding. For example, with 84 and 9 px, avatar 2 sits at
            // 2*84-2*9=150.
            params.leftMargin = binderSize * i - i * binderPadding;
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            avatarView.setLayoutParams(params);
            // A null or empty avatar URL shows the default portrait and starts no image load.
            if (TextUtils.isEmpty(topUser.getAvatar())) {
                avatarView.setImageResource(R.drawable.ic_defalult_portrait);
            } else {
                TreatedImageLoader.getInstance().loadImage(getContext(), avatarView, topUser.getAvatar());
            }
            addView(avatarView);
        }
    }
}
