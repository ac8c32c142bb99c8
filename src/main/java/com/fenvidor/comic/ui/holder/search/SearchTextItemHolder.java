/*
 * Holder for a text row with a label, a delete icon, a divider and a parent layout; the base
 * constructor binds all four public views.
 */
package com.fenvidor.comic.ui.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;

/**
 * 搜索建议和搜搜记录布局。
 */

public class SearchTextItemHolder extends SearchBaseHolder {

    @BindView(R.id.search_history_item_ll)
    public LinearLayout parentLl;
    @BindView(R.id.search_history_item_tv)
    public TextView mHistoryItemTv;
    @BindView(R.id.search_history_item_del)
    public ImageView mHistoryDelTv;
    @BindView(R.id.search_history_divide_v)
    public View divideV;

    public SearchTextItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * 获取item上的text文案
     *
     * @return text
     */
    public String getItemText() {
        // Reads the label as it is now, so the result is whatever text the adapter last set on
        // this row.
        return mHistoryItemTv.getText().toString();
    }
}
