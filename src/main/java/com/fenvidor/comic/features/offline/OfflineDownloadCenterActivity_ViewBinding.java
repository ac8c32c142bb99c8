/*
 * Connects the layout's views to OfflineDownloadCenterActivity's @BindView fields and clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field. Utils.findRequiredView throws when an id is missing, naming the field in its
 * message. unbind() nulls the same fields and then its own target, so calling it a second time
 * throws IllegalStateException.
 */
package com.fenvidor.comic.features.offline;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class OfflineDownloadCenterActivity_ViewBinding<T extends OfflineDownloadCenterActivity> implements Unbinder {
  /**
   * Kept until unbind(); null afterwards marks the bindings as already cleared.
   */
  protected T target;

  public OfflineDownloadCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mStatusBarHolderView = Utils.findRequiredView(source, R.id.status_bar_holder, "field 'mStatusBarHolderView'");
    // Typed lookups cast the found view to the field's class, so a layout view of the wrong type
    // fails here instead of at its first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.download_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mRightButton = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightButton'", TextView.class);
    target.mHeaderLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderSortTextView = Utils.findRequiredViewAsType(source, R.id.sort_text, "field 'mHeaderSortTextView'", TextView.class);
    target.mHeaderSortIconView = Utils.findRequiredViewAsType(source, R.id.sort_icon, "field 'mHeaderSortIconView'", ImageView.class);
    target.mFooterLayout = Utils.findRequiredView(source, R.id.footer_layout, "field 'mFooterLayout'");
    target.mDiskSize = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mDiskSize'", TextView.class);
    target.mEditButtonLayout = Utils.findRequiredView(source, R.id.edit_button_layout, "field 'mEditButtonLayout'");
    target.mEditLeftButtonLayout = Utils.findRequiredView(source, R.id.edit_left_button_layout, "field 'mEditLeftButtonLayout'");
    target.mEditLeftButton = Utils.findRequiredViewAsType(source, R.id.edit_left_button, "field 'mEditLeftButton'", TextView.class);
    target.mEditRightButtonLayout = Utils.findRequiredView(source, R.id.edit_right_button_layout, "field 'mEditRightButtonLayout'");
    target.mEditRightButton = Utils.findRequiredViewAsType(source, R.id.edit_right_button, "field 'mEditRightButton'", TextView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", ImageView.class);
    target.mTaskButtonLayout = Utils.findRequiredView(source, R.id.normal_task_layout, "field 'mTaskButtonLayout'");
    target.mTaskRightButtonLayout = Utils.findRequiredView(source, R.id.task_right_button_layout, "field 'mTaskRightButtonLayout'");
    target.mTaskRightButton = Utils.findRequiredViewAsType(source, R.id.task_right_button, "field 'mTaskRightButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is an error, not a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusBarHolderView = null;
    target.mRecyclerView = null;
    target.mTitleView = null;
    target.mRightButton = null;
    target.mHeaderLayout = null;
    target.mHeaderSortTextView = null;
    target.mHeaderSortIconView = null;
    target.mFooterLayout = null;
    target.mDiskSize = null;
    target.mEditButtonLayout = null;
    target.mEditLeftButtonLayout = null;
    target.mEditLeftButton = null;
    target.mEditRightButtonLayout = null;
    target.mEditRightButton = null;
    target.mEmptyView = null;
    target.mTaskButtonLayout = null;
    target.mTaskRightButtonLayout = null;
    target.mTaskRightButton = null;

    // Dropping the reference lets the activity be collected even if this binding object is still
    // held.
    this.target = null;
  }
}
