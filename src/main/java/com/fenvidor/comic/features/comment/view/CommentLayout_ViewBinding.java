/*
 * Finds the comment input field and the send label in a CommentLayout's view and assigns them to
 * its fields; unbind releases them and throws when it is called a second time.
 */
package com.fenvidor.comic.features.comment.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * Binds the input field and the send label of a CommentLayout.
 */
public class CommentLayout_ViewBinding<T extends CommentLayout> implements Unbinder {
    protected T target;

    public CommentLayout_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if R.id.edit_text or R.id.send is absent from source or holds the wrong view
        // type.
        target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editText = null;
        target.send = null;

        this.target = null;
    }
}
