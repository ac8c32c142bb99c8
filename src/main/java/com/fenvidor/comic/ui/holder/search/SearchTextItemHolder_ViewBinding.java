/*
 * Fills and clears the four view fields of a SearchTextItemHolder. The constructor looks up each
 * view by id in the row view, and unbind sets every field and the target to null so the holder no
 * longer points at the views.
 */
package com.fenvidor.comic.ui.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * 搜索建议和搜搜记录布局的数据绑定。
 */

public class SearchTextItemHolder_ViewBinding<T extends SearchTextItemHolder> implements Unbinder {
    protected T target;

    public SearchTextItemHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent, and the typed lookups also throw if the
        // view is of another class; the divider is kept as a plain View.
        target.parentLl = Utils.findRequiredViewAsType(source, R.id.search_history_item_ll, "field 'parentLl'", LinearLayout.class);
        target.mHistoryItemTv = Utils.findRequiredViewAsType(source, R.id.search_history_item_tv, "field 'mHistoryItemTv'", TextView.class);
        target.mHistoryDelTv = Utils.findRequiredViewAsType(source, R.id.search_history_item_del, "field 'mHistoryDelTv'", ImageView.class);
        target.divideV = Utils.findRequiredView(source, R.id.search_history_divide_v, "field 'divideV'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.parentLl = null;
        target.mHistoryItemTv = null;
        target.mHistoryDelTv = null;
        target.divideV = null;

        this.target = null;
    }
}
