/*
 * Binds the three views of a recommend-topic row holder by id, failing at once through
 * findRequiredViewAsType if any view is missing or has the wrong type, and clears those fields
 * again on unbind.
 */
package com.fenvidor.comic.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class ExpiredCoinPopupWindow$RecommendTopicAdapter$ViewHolder_ViewBinding<T extends ExpiredCoinPopupWindow.RecommendTopicAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ExpiredCoinPopupWindow$RecommendTopicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTopic = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivTopic'", SimpleDraweeView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTopic = null;
    target.tvTitle = null;
    target.tvReason = null;

    this.target = null;
  }
}
