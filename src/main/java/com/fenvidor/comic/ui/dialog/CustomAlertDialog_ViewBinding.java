package com.fenvidor.comic.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class CustomAlertDialog_ViewBinding<T extends CustomAlertDialog> implements Unbinder {
  protected T target;

  /**
   * Every view is required; custom_alert_dialog must hold all ten ids.
   */
  public CustomAlertDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mLayoutDialog = Utils.findRequiredViewAsType(source, R.id.layout_dialog, "field 'mLayoutDialog'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'mImageView'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    target.hLine = Utils.findRequiredView(source, R.id.line_h, "field 'hLine'");
    target.buttonContent = Utils.findRequiredView(source, R.id.button_content, "field 'buttonContent'");
    target.vLine = Utils.findRequiredView(source, R.id.line_v, "field 'vLine'");
    target.bottomContent = Utils.findRequiredView(source, R.id.bottom_content, "field 'bottomContent'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutDialog = null;
    target.mImageView = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mBtnOk = null;
    target.mBtnCancel = null;
    target.hLine = null;
    target.buttonContent = null;
    target.vLine = null;
    target.bottomContent = null;

    this.target = null;
  }
}
