/*
 * Fills SetPwdFragment's annotated view fields from a root view and clears them again. The
 * constructor looks up each view by id with ButterKnife's required lookups, which throw if a view
 * is missing or of the wrong type. unbind nulls the fields and drops the target.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class SetPwdFragment_ViewBinding<T extends SetPwdFragment> implements Unbinder {
  protected T target;

  public SetPwdFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.register_title_text, "field 'mTitleView'", TextView.class);
    target.mCheckCodeView = Utils.findRequiredViewAsType(source, R.id.pull_check_code, "field 'mCheckCodeView'", TextView.class);
    target.mCheckCodeEdit = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'mCheckCodeEdit'", EditText.class);
    // Declared as a plain View, so it is found without a type check.
    target.mEyeView = Utils.findRequiredView(source, R.id.visible_text, "field 'mEyeView'");
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPasswordEdit'", EditText.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mCheckCodeView = null;
    target.mCheckCodeEdit = null;
    target.mEyeView = null;
    target.mPasswordEdit = null;
    target.mBtnConfirm = null;

    this.target = null;
  }
}
