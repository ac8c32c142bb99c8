/*
 * Binds LoginPwdFragment's views with Butter Knife. The constructor finds the title,
 * forget-password, eye, password and confirm views by id under source and stores them in the
 * fragment's fields, failing with a message naming the field when a view is absent or of the wrong
 * type. unbind clears the same five fields and then the target.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class LoginPwdFragment_ViewBinding<T extends LoginPwdFragment> implements Unbinder {
    /**
     * Nulled by unbind, so a second unbind finds null and throws IllegalStateException.
     */
    protected T target;

    public LoginPwdFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.login_title_text, "field 'mTitleView'", TextView.class);
        target.mForgetPwdView = Utils.findRequiredView(source, R.id.login_forget_pwd, "field 'mForgetPwdView'");
        target.mEyeView = Utils.findRequiredView(source, R.id.visible_text, "field 'mEyeView'");
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPasswordEdit'", EditText.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.mForgetPwdView = null;
        target.mEyeView = null;
        target.mPasswordEdit = null;
        target.mBtnConfirm = null;

        this.target = null;
    }
}
