/*
 * Fills the view fields of a comment view holder by looking up each child of the item view by
 * resource id, and clears them again on unbind. Each lookup is required: Utils.findRequiredView
 * and its typed form throw if the id is missing from the layout, and the message names the field.
 * The typed form also checks the view's class. The target reference marks whether the fields are
 * bound, so unbind works once and a second call throws.
 */
package com.fenvidor.comic.features.comment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.AvatarView;

public class CommentAdapter$CommentViewHolder_ViewBinding<T extends CommentAdapter.CommentViewHolder> implements Unbinder {
  /**
   * Held so unbind can null the same holder's fields; subclasses read it before calling
   * super.unbind.
   */
  protected T target;

  public CommentAdapter$CommentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.avater = Utils.findRequiredViewAsType(source, R.id.avater, "field 'avater'", AvatarView.class);
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'titleContent'", RelativeLayout.class);
    target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // divider and icComment use the untyped lookup because the holder declares them as plain View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.icLike = Utils.findRequiredViewAsType(source, R.id.ic_like, "field 'icLike'", ImageView.class);
    target.icTitleLike = Utils.findRequiredViewAsType(source, R.id.ic_title_like, "field 'icTitleLike'", ImageView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    target.titleLikeNum = Utils.findRequiredViewAsType(source, R.id.title_like_num, "field 'titleLikeNum'", TextView.class);
    target.icComment = Utils.findRequiredView(source, R.id.ic_comment, "field 'icComment'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avater = null;
    target.titleContent = null;
    target.commentTxt = null;
    target.name = null;
    target.time = null;
    target.divider = null;
    target.icLike = null;
    target.icTitleLike = null;
    target.likeNum = null;
    target.titleLikeNum = null;
    target.icComment = null;

    // Clearing the reference marks the binding as released, so later unbind calls reach the
    // IllegalStateException above.
    this.target = null;
  }
}
