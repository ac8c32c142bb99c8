/*
 * Connects Nav3EmptyExceptView's annotated fields to views in a source hierarchy and routes clicks
 * on number, button and message to its onViewClicked. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. It keeps the three clickable views so that unbind
 * can detach their listeners and null every field, and unbind may succeed only once.
 */
package com.fenvidor.comic.ui.view.nav3;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.library.ui.view.RoundTextView;

public class Nav3EmptyExceptView_ViewBinding<T extends Nav3EmptyExceptView> implements Unbinder {
    protected T target;

    private View numberView;

    private View buttonView;

    private View messageView;

    public Nav3EmptyExceptView_ViewBinding(final T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.number, "field 'number' and method 'onViewClicked'");
        target.number = Utils.castView(view, R.id.number, "field 'number'", TextView.class);
        numberView = view;
        // DebouncingOnClickListener forwards a tap to doClick and ignores taps that arrive in
        // quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", RoundTextView.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onViewClicked'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", TextView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.number = null;
        target.button = null;
        target.message = null;

        // Listeners are cleared before the references are dropped, so the views no longer hold the
        // target through their anonymous listeners.
        numberView.setOnClickListener(null);
        numberView = null;
        buttonView.setOnClickListener(null);
        buttonView = null;
        messageView.setOnClickListener(null);
        messageView = null;

        this.target = null;
    }
}
