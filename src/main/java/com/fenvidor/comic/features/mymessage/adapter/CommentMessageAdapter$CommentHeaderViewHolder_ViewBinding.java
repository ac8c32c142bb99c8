/*
 * Looks up the header's two tab TextViews by ID in the inflated source view and assigns them to
 * the holder, then clears both fields on unbind.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class CommentMessageAdapter$CommentHeaderViewHolder_ViewBinding<T extends CommentMessageAdapter.CommentHeaderViewHolder> implements Unbinder {
  protected T target;

  public CommentMessageAdapter$CommentHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either view is absent or has another type.
    target.replyForMe = Utils.findRequiredViewAsType(source, R.id.reply_for_me, "field 'replyForMe'", TextView.class);
    target.sendByMe = Utils.findRequiredViewAsType(source, R.id.send_by_me, "field 'sendByMe'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.replyForMe = null;
    target.sendByMe = null;

    this.target = null;
  }
}
