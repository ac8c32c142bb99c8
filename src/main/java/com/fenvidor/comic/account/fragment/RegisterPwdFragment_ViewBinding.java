/*
 * Binds RegisterPwdFragment's views. It finds each view by id under the source view, checks it
 * against the field's declared type and stores it in the fragment's package-visible field. unbind
 * nulls every field and can run only once.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class RegisterPwdFragment_ViewBinding<T extends RegisterPwdFragment> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout
     * must contain every one of these views.
     */
    public RegisterPwdFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.register_title_text, "field 'mTitleView'", TextView.class);
        target.mCheckCodeView = Utils.findRequiredViewAsType(source, R.id.pull_check_code, "field 'mCheckCodeView'", TextView.class);
        target.mCheckCodeEdit = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'mCheckCodeEdit'", EditText.class);
        // Bound as a plain View, since the field needs no more specific type.
        target.mEyeView = Utils.findRequiredView(source, R.id.visible_text, "field 'mEyeView'");
        target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPasswordEdit'", EditText.class);
        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
        target.mAgreementView = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'mAgreementView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.mCheckCodeView = null;
        target.mCheckCodeEdit = null;
        target.mEyeView = null;
        target.mPasswordEdit = null;
        target.mBtnConfirm = null;
        target.mAgreementView = null;

        this.target = null;
    }
}
