/*
 * Binds and unbinds the widgets of one AccumulateItemAdapter.ViewHolder. The constructor looks up
 * each view by ID inside the row's view and writes it into the holder field of the same name.
 * unbind later clears those fields and the stored target. Lookups go through ButterKnife's
 * findRequiredView helpers, which throw an exception naming the field if the layout lacks the ID.
 */
package com.fenvidor.comic.features.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class AccumulateItemAdapter$ViewHolder_ViewBinding<T extends AccumulateItemAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public AccumulateItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of passing silently, because the first one ends by
        // setting target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.progressBar = null;
        target.ivProgress = null;
        target.tvTitle = null;
        target.tvHint = null;
        target.divider = null;

        this.target = null;
    }
}
