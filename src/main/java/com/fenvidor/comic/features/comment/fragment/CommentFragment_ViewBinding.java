/*
 * Connects CommentFragment's view fields to the views in an inflated layout. The constructor looks
 * up each id under source and assigns the view with its expected type, and unbind clears those
 * fields again. The target is held only between the two calls, so unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.fenvidor.comic.features.comment.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comment.view.CommentLayout;
import com.qmuiteam.qmui.layout.QMUIRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommentFragment_ViewBinding<T extends CommentFragment> implements Unbinder {
    protected T target;

    public CommentFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required and fails with the quoted field name if the id is absent or the
        // view has another type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUIRelativeLayout.class);
        target.editTextContent = Utils.findRequiredViewAsType(source, R.id.edit_text_content, "field 'editTextContent'", CommentLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.back = null;
        target.title = null;
        target.topbar = null;
        target.editTextContent = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;

        // Dropping the target is what makes a repeat call fail at the check above.
        this.target = null;
    }
}
