/*
 * Wires NicknameFragment's view fields to views found by id in a source view, and clears them
 * again on unbind.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class NicknameFragment_ViewBinding<T extends NicknameFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails if a view with the id is missing or of another type; mSkipView is
   * bound as a plain View.
   */
  public NicknameFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortraitView'", SimpleDraweeView.class);
    target.mNicknameEdit = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'mNicknameEdit'", EditText.class);
    target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSexView'", TextView.class);
    target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthdayView'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    target.mSkipView = Utils.findRequiredView(source, R.id.login_skip, "field 'mSkipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPortraitView = null;
    target.mNicknameEdit = null;
    target.mSexView = null;
    target.mBirthdayView = null;
    target.mBtnConfirm = null;
    target.mSkipView = null;

    this.target = null;
  }
}
