/*
 * Wires the comment row holder's nine view fields to views found by ID in the row layout, and
 * nulls the same fields on unbind so the holder no longer references them. Every lookup is
 * required, so the source view must contain every ID.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.AvatarView;

public class CommentMessageAdapter$MessageReplyForMeViewHolder_ViewBinding<T extends CommentMessageAdapter.MessageReplyForMeViewHolder> implements Unbinder {
  protected T target;

  public CommentMessageAdapter$MessageReplyForMeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The avatar field is bound to the ID spelled avater, so the layout must use that same ID.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avater, "field 'avatar'", AvatarView.class);
    target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.icTitleLike = Utils.findRequiredViewAsType(source, R.id.ic_title_like, "field 'icTitleLike'", ImageView.class);
    target.titleLikeNum = Utils.findRequiredViewAsType(source, R.id.title_like_num, "field 'titleLikeNum'", TextView.class);
    target.comicTxt = Utils.findRequiredViewAsType(source, R.id.comic_txt, "field 'comicTxt'", TextView.class);
    // titleLikeContent is taken as a plain View, so no type check is applied to it; the adapter
    // only sets a click listener on it.
    target.titleLikeContent = Utils.findRequiredView(source, R.id.title_like_content, "field 'titleLikeContent'");
    target.replyTxt = Utils.findRequiredViewAsType(source, R.id.reply_txt, "field 'replyTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatar = null;
    target.commentTxt = null;
    target.name = null;
    target.time = null;
    target.icTitleLike = null;
    target.titleLikeNum = null;
    target.comicTxt = null;
    target.titleLikeContent = null;
    target.replyTxt = null;

    this.target = null;
  }
}
