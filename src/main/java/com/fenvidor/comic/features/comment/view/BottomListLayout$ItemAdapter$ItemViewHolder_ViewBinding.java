/*
 * Links a row holder of the bottom list to its divider and text views, found by id in the row's
 * view, and clears both links when unbound.
 */
package com.fenvidor.comic.features.comment.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class BottomListLayout$ItemAdapter$ItemViewHolder_ViewBinding<T extends BottomListLayout.ItemAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    public BottomListLayout$ItemAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView throws when the id is missing from the row layout.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // unbind may run only once, and a second call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.line = null;
            target.text = null;
            // Dropping the target is what makes a later unbind call fail.
            this.target = null;
        }
    }
}
