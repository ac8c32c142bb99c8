/*
 * Links a BottomListLayout to its cancel view, RecyclerView, backdrop and item panel, found by id
 * in the given view. unbind clears all four links and refuses a second call.
 */
package com.fenvidor.comic.features.comment.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class BottomListLayout_ViewBinding<T extends BottomListLayout> implements Unbinder {
    protected T target;

    public BottomListLayout_ViewBinding(T target, View source) {
        this.target = target;
        // A missing id in the layout makes this lookup throw, so bottom_list_layout must contain
        // all four views.
        target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.content = Utils.findRequiredView(source, R.id.content_list, "field 'content'");
        target.items = Utils.findRequiredView(source, R.id.items, "field 'items'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Reached when unbind is called again after the links were cleared.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.cancel = null;
            target.list = null;
            target.content = null;
            target.items = null;
            // Dropping the target marks the links as cleared for the check above.
            this.target = null;
        }
    }
}
