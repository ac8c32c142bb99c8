/*
 * Fills the six view fields of a spoiler row holder from its inflated row layout, and releases
 * them later. The constructor looks up each view by id and fails if the view is absent or has the
 * wrong type. unbind sets every field it filled back to null and then drops the holder.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class SpoilerItemAdapter$ViewHolder_ViewBinding<T extends SpoilerItemAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  public SpoilerItemAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.ivSubscribe = Utils.findRequiredViewAsType(source, R.id.iv_subscribe, "field 'ivSubscribe'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLatestTitle = Utils.findRequiredViewAsType(source, R.id.tv_latest_title, "field 'tvLatestTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.ivSubscribe = null;
    target.tvDesc = null;
    target.tvTitle = null;
    target.tvLatestTitle = null;
    target.tvTime = null;

    // Clearing the reference last means this binding no longer holds on to the holder.
    this.target = null;
  }
}
