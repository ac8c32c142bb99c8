/*
 * Attaches SearchActivity's input field, clear icon, cancel label and status-bar spacer to the
 * activity's fields when constructed with the activity and its root view. The unbind method clears
 * them again, and each construction must be paired with exactly one unbind.
 */
package com.fenvidor.comic.features.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * Binds the search bar views of SearchActivity.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    /**
     * Set to null after unbind, which also marks the bindings as already cleared.
     */
    protected T target;

    public SearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class, so a layout change fails here at once.
        target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mInputEdt'", EditText.class);
        target.mSearchBarDel = Utils.findRequiredViewAsType(source, R.id.ic_search_searchbar_del, "field 'mSearchBarDel'", ImageView.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.search_bar_cancel, "field 'mCancelBtn'", TextView.class);
        target.mStatusBarHolder = Utils.findRequiredViewAsType(source, R.id.status_bar_holder, "field 'mStatusBarHolder'", View.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mInputEdt = null;
        target.mSearchBarDel = null;
        target.mCancelBtn = null;
        target.mStatusBarHolder = null;

        this.target = null;
    }
}
