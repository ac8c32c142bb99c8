/*
 * Connects EditUserFragment's six view fields to the views with matching ids in the given root,
 * and clears them again on unbind. Each lookup is required and typed, so a missing id or a view of
 * the wrong class throws when the binding is built.
 */
package com.fenvidor.comic.account.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.EditUserItemView;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class EditUserFragment_ViewBinding<T extends EditUserFragment> implements Unbinder {
    protected T target;

    public EditUserFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'mActionBar'", QMUITopBar.class);
        target.mPortraitView = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortraitView'", SimpleDraweeView.class);
        target.mNicknameInputView = Utils.findRequiredViewAsType(source, R.id.nickname_edit, "field 'mNicknameInputView'", EditText.class);
        target.mBirthdayView = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthdayView'", EditUserItemView.class);
        target.mSexView = Utils.findRequiredViewAsType(source, R.id.sex, "field 'mSexView'", EditUserItemView.class);
        target.mUidView = Utils.findRequiredViewAsType(source, R.id.uid, "field 'mUidView'", EditUserItemView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionBar = null;
        target.mPortraitView = null;
        target.mNicknameInputView = null;
        target.mBirthdayView = null;
        target.mSexView = null;
        target.mUidView = null;

        // Clearing target is what the check above uses to detect an already-cleared binding.
        this.target = null;
    }
}
