/*
 * Binds LoginFragment's views with Butter Knife. The constructor finds the four views by id under
 * source and assigns them to the fragment's package-private fields, failing with a message naming
 * the field if a view is missing or of the wrong type. unbind nulls those fields and the target,
 * so a second unbind throws IllegalStateException.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
    /**
     * Set to null by unbind; this is how a repeated unbind is detected.
     */
    protected T target;

    public LoginFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", TextView.class);
        target.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneEdit'", EditText.class);
        target.mOtherWayView = Utils.findRequiredView(source, R.id.other_way_text, "field 'mOtherWayView'");
        target.mOtherWayButtons = Utils.findRequiredView(source, R.id.other_way_buttons, "field 'mOtherWayButtons'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBtnConfirm = null;
        target.mPhoneEdit = null;
        target.mOtherWayView = null;
        target.mOtherWayButtons = null;

        this.target = null;
    }
}
