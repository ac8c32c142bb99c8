/*
 * Binds one list row of the auto-pay adapter: image, title, pay count and a cancel label whose
 * clicks go to the holder's onClick. The cancel view is kept separately so unbind can remove its
 * listener before every reference is dropped.
 */
package com.fenvidor.comic.features.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

/**
 * Binds one auto-pay row; the cancel label calls onClick.
 */
public class ComicAutoPayAdapter$ViewHolder_ViewBinding<T extends ComicAutoPayAdapter.ViewHolder> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can detach the click listener after target's own field has been nulled.
     */
    private View tvCancelView;

    public ComicAutoPayAdapter$ViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPayCount = Utils.findRequiredViewAsType(source, R.id.tv_pay_count, "field 'tvPayCount'", TextView.class);
        // Found as a plain View first, so the same reference serves both the typed field and the
        // listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        // Quick repeated taps reach onClick only once, because ButterKnife's debouncing listener
        // ignores clicks until its re-enable post has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivImage = null;
        target.tvTitle = null;
        target.tvPayCount = null;
        target.tvCancel = null;

        // Without this the listener would keep the holder reachable from the view.
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;

        this.target = null;
    }
}
