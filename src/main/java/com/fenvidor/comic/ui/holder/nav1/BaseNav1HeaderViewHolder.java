/*
 * Base for list rows that carry a title bar. It finds the title, subtitle and "more" views and
 * sends taps on the title, or on the view that contains it, to onHeaderClick with the row's
 * current adapter position. Subclasses fill the title and subtitle through the two setters.
 */
package com.fenvidor.comic.ui.holder.nav1;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.adapter.nav1.Nav1Adapter;
import com.fenvidor.comic.util.UIUtils;

/**
 * 带标题的holder都从这里继承
 */
public abstract class BaseNav1HeaderViewHolder extends BaseNav1ViewHolder {

    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView moreView;

    public BaseNav1HeaderViewHolder(Nav1Adapter adapter, View view) {
        super(adapter, view);
        // The position is read when the tap happens, not when the holder is built, so it follows
        // the row after items move.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNav1HeaderViewHolder.this.onHeaderClick(BaseNav1HeaderViewHolder.this.getAdapterPosition());
            }
        };
        this.titleView = (TextView) findView(R.id.tv_title);
        this.subtitleView = (TextView) findView(R.id.tv_subtitle);
        this.moreView = (TextView) findView(R.id.tv_more);
        titleView.setOnClickListener(listener);
        // Registering the listener on the title's parent as well makes the whole header area
        // tappable, not only the text.
        ViewParent parent = titleView.getParent();
        if (parent instanceof View) {
            ((View) parent).setOnClickListener(listener);
        }
    }

    protected void setTitle(CharSequence text) {
        titleView.setText(text);
    }

    protected void setSubtitle(CharSequence text) {
        // Empty or null text hides the subtitle with GONE so it takes no space. Non-empty text
        // shows it again, which matters when a recycled holder had hidden it.
        if (TextUtils.isEmpty(text)) {
            UIUtils.setVisibility((View) subtitleView, View.GONE);
        } else {
            UIUtils.setVisibility((View) subtitleView, View.VISIBLE);
            subtitleView.setText(text);
        }
    }

    /**
     * 点击标题后的回调
     */
    abstract void onHeaderClick(int position);
}
