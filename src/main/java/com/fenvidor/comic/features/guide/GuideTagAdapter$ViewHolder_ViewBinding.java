/*
 * Binds one tag cell's image, mask and label views into a GuideTagAdapter.ViewHolder and routes
 * debounced clicks on the image to onClickTag. unbind clears those fields and the listener, and
 * throws IllegalStateException when called again after target has been cleared.
 */
package com.fenvidor.comic.features.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class GuideTagAdapter$ViewHolder_ViewBinding<T extends GuideTagAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View ivImageView;

  public GuideTagAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    View view;
    // Only the image gets a click listener; the mask and label views are bound as fields only.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClickTag'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTag();
      }
    });
    target.ivMask = Utils.findRequiredViewAsType(source, R.id.iv_mask, "field 'ivMask'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTag = null;
    target.ivImage = null;
    target.ivMask = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;

    this.target = null;
  }
}
