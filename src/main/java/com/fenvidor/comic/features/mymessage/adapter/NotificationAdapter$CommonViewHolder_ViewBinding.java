/*
 * Connects the notification holder's avatar, nickname, time, description and nested list fields to
 * views found by ID in the row, and releases them on unbind. The coin-message subclass uses
 * recyclerView in its constructor, so this field must already be set by the base holder's bind.
 */
package com.fenvidor.comic.features.mymessage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.library.ui.view.LastLineNoSpaceTextView;

public class NotificationAdapter$CommonViewHolder_ViewBinding<T extends NotificationAdapter.CommonViewHolder> implements Unbinder {
  protected T target;

  public NotificationAdapter$CommonViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // tvDesc must be a LastLineNoSpaceTextView, not just any TextView, or the lookup throws.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", LastLineNoSpaceTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.recyclerView = null;

    this.target = null;
  }
}
