/*
 * Looks up the heading's title and clear button by id when it is constructed, and sets both to
 * null when unbound; unbinding twice throws IllegalStateException because target is cleared at the
 * end.
 */
package com.fenvidor.comic.ui.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;

/**
 * 搜索结果大类型标题的数据绑定。
 */

public class SearchTitleItemHolder_ViewBinding<T extends SearchTitleItemHolder> implements Unbinder {
    protected T target;

    public SearchTitleItemHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Both views are required, so a layout that lacks either id fails here rather than later.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.mBtnClear = null;

        this.target = null;
    }
}
