/*
 * Connects each annotated view field of OfflineTaskCenterActivity to the view with its id under a
 * source view, and clears those fields again on unbind. The constructor finds every id with
 * Utils.findRequiredView or findRequiredViewAsType, which throw when the view is missing, and
 * passes a field description for that error. Each result is assigned directly to the activity's
 * package-visible field. unbind nulls the same sixteen fields, then drops the target, so a second
 * call fails.
 */
package com.fenvidor.comic.features.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class OfflineTaskCenterActivity_ViewBinding<T extends OfflineTaskCenterActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  protected T target;

  public OfflineTaskCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mStatusBarHolderView = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'mStatusBarHolderView'");
    // The typed lookup casts the found view to the given class, so a view of another type fails
    // here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.download_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightButton'", TextView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLeftTextView = Utils.findRequiredViewAsType(source, R.id.header_left_text_view, "field 'mHeaderLeftTextView'", TextView.class);
    target.mHeaderSortTextView = Utils.findRequiredViewAsType(source, R.id.sort_text, "field 'mHeaderSortTextView'", TextView.class);
    target.mHeaderSortIconView = Utils.findRequiredViewAsType(source, R.id.sort_icon, "field 'mHeaderSortIconView'", ImageView.class);
    target.mFooterLayout = Utils.findRequiredView(source, R.id.footer_layout, "field 'mFooterLayout'");
    target.mButtonLayout = Utils.findRequiredView(source, R.id.button_layout, "field 'mButtonLayout'");
    target.mFooterLeftButtonLayout = Utils.findRequiredView(source, R.id.footer_left_button_layout, "field 'mFooterLeftButtonLayout'");
    target.mFooterLeftButton = Utils.findRequiredViewAsType(source, R.id.footer_left_button, "field 'mFooterLeftButton'", TextView.class);
    target.mFooterRightButtonLayout = Utils.findRequiredView(source, R.id.footer_right_button_layout, "field 'mFooterRightButtonLayout'");
    target.mFooterRightButton = Utils.findRequiredViewAsType(source, R.id.footer_right_button, "field 'mFooterRightButton'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
    target.mDiskSize = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mDiskSize'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusBarHolderView = null;
    target.mRecyclerView = null;
    target.mTitleView = null;
    target.mRightButton = null;
    target.mHeaderLayout = null;
    target.mHeaderLeftTextView = null;
    target.mHeaderSortTextView = null;
    target.mHeaderSortIconView = null;
    target.mFooterLayout = null;
    target.mButtonLayout = null;
    target.mFooterLeftButtonLayout = null;
    target.mFooterLeftButton = null;
    target.mFooterRightButtonLayout = null;
    target.mFooterRightButton = null;
    target.mEmptyView = null;
    target.mDiskSize = null;

    // Dropping the reference marks the binding cleared and stops it from holding on to the
    // activity.
    this.target = null;
  }
}
