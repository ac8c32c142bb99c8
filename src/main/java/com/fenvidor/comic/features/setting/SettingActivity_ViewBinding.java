/*
 * View binder for SettingActivity in ButterKnife's format: the constructor looks up each view by
 * id in the source view, checks its type and stores it in the matching field of the target
 * activity. unbind clears those fields and the target reference, so it may run once.
 */
package com.fenvidor.comic.features.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.SelectedItemView;
import com.fenvidor.comic.ui.view.SwitchItemView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the quoted field in the message, so a layout lacking any of these views fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", QMUITopBar.class);
    target.switchTraffic = Utils.findRequiredViewAsType(source, R.id.switch_traffic, "field 'switchTraffic'", SwitchItemView.class);
    target.switchUpdate = Utils.findRequiredViewAsType(source, R.id.switch_update, "field 'switchUpdate'", SwitchItemView.class);
    target.switchReply = Utils.findRequiredViewAsType(source, R.id.switch_reply, "field 'switchReply'", SwitchItemView.class);
    target.layoutAutoPay = Utils.findRequiredViewAsType(source, R.id.layout_auto_pay, "field 'layoutAutoPay'", SelectedItemView.class);
    target.layoutClearCache = Utils.findRequiredViewAsType(source, R.id.layout_clear_cache, "field 'layoutClearCache'", SelectedItemView.class);
    target.layoutVersion = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'layoutVersion'", SelectedItemView.class);
    target.layoutProtocol = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'layoutProtocol'", SelectedItemView.class);
    target.layoutServer = Utils.findRequiredViewAsType(source, R.id.layout_server, "field 'layoutServer'", SelectedItemView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.switchTraffic = null;
    target.switchUpdate = null;
    target.switchReply = null;
    target.layoutAutoPay = null;
    target.layoutClearCache = null;
    target.layoutVersion = null;
    target.layoutProtocol = null;
    target.layoutServer = null;
    target.tvLogout = null;

    // Clearing the target last is what makes a repeated unbind detectable.
    this.target = null;
  }
}
