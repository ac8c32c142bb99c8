/*
 * Connects AccumulateTaskFragment's two AccumulateItemView fields to the layout_reading_task and
 * layout_comment_task views, and clears them on unbind. A repeated unbind throws
 * IllegalStateException because the target reference is already null.
 */
package com.fenvidor.comic.features.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.AccumulateItemView;

public class AccumulateTaskFragment_ViewBinding<T extends AccumulateTaskFragment> implements Unbinder {
    protected T target;

    public AccumulateTaskFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing or the view is not an AccumulateItemView.
        target.viewReadingTask = Utils.findRequiredViewAsType(source, R.id.layout_reading_task, "field 'viewReadingTask'", AccumulateItemView.class);
        target.viewCommentTask = Utils.findRequiredViewAsType(source, R.id.layout_comment_task, "field 'viewCommentTask'", AccumulateItemView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.viewReadingTask = null;
        target.viewCommentTask = null;

        this.target = null;
    }
}
