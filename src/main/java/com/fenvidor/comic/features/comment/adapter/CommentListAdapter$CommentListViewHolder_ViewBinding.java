/*
 * Extends the base comment binder with the list item's bottom bar, featured tag and reply count,
 * and clears those three on unbind.
 */
package com.fenvidor.comic.features.comment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class CommentListAdapter$CommentListViewHolder_ViewBinding<T extends CommentListAdapter.CommentListViewHolder>
    extends CommentAdapter$CommentViewHolder_ViewBinding<T> {

  public CommentListAdapter$CommentListViewHolder_ViewBinding(T target,
      View source) {
    super(target, source);

    target.bottomContent = Utils.findRequiredView(source, R.id.bottom_content, "field 'bottomContent'");
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.comment_num, "field 'commentNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // Captured first because super.unbind sets this.target to null; on a second call super throws
    // before these lines run.
    T target = this.target;

    super.unbind();

    target.bottomContent = null;
    target.tag = null;
    target.commentNum = null;
  }
}
