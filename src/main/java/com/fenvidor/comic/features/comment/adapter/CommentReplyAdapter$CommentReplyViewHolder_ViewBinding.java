/*
 * Extends the base comment binder with the title-row like area and the comic link, clearing both
 * on unbind after the base fields.
 */
package com.fenvidor.comic.features.comment.adapter;

import android.view.View;

import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class CommentReplyAdapter$CommentReplyViewHolder_ViewBinding<T extends CommentReplyAdapter.CommentReplyViewHolder>
    extends CommentAdapter$CommentViewHolder_ViewBinding<T> {

  public CommentReplyAdapter$CommentReplyViewHolder_ViewBinding(T target,
      View source) {
    super(target, source);

    target.titleLikeContent = Utils.findRequiredView(source, R.id.title_like_content, "field 'titleLikeContent'");
    target.gotoComic = Utils.findRequiredView(source, R.id.goto_comic, "field 'gotoComic'");
  }

  @Override
  public void unbind() {
    // Read before super.unbind nulls the shared reference.
    T target = this.target;

    super.unbind();

    target.titleLikeContent = null;
    target.gotoComic = null;
  }
}
