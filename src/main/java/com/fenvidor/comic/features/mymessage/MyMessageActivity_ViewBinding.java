/*
 * Fills the four @BindView fields of MyMessageActivity from a source view and clears them on
 * unbind. findRequiredView fails when an id is absent, so the layout must contain all four ids.
 */
package com.fenvidor.comic.features.mymessage;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

public class MyMessageActivity_ViewBinding<T extends MyMessageActivity> implements Unbinder {
    protected T target;

    public MyMessageActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'mTitleView'", MessageTitleView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
	      target.titleTips = Utils.findRequiredView(source, R.id.title_tips, "field 'titleTips'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of unbind, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleView = null;
        target.mViewPager = null;
        target.mBack = null;
	    	target.titleTips = null;

        this.target = null;
    }
}
