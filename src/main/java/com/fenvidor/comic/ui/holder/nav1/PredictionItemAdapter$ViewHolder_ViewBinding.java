/*
 * Butter Knife binding for the prediction item holder. The constructor finds the image and title
 * views in the inflated row and assigns them to the holder's fields. unbind clears both fields and
 * drops the holder reference.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

public class PredictionItemAdapter$ViewHolder_ViewBinding<T extends PredictionItemAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public PredictionItemAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // If either view is missing or has the wrong type, Butter Knife throws, and the quoted
        // field name appears in the error message.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivImage = null;
        target.tvTitle = null;

        this.target = null;
    }
}
