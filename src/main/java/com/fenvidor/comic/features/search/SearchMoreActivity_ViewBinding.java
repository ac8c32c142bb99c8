/*
 * Connects SearchMoreActivity's top bar and content fields to views by id. findRequiredViewAsType
 * fails when a view is missing or has the wrong type.
 */
package com.fenvidor.comic.features.search;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class SearchMoreActivity_ViewBinding<T extends SearchMoreActivity> implements Unbinder {
    protected T target;

    public SearchMoreActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopBar = null;
        target.content = null;

        this.target = null;
    }
}
