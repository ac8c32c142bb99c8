/*
 * Holder for a section heading row with a title and a clear button, both bound by the base
 * constructor.
 */
package com.fenvidor.comic.ui.holder.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvidor.comic.R;

/**
 * 搜索结果大类型标题，例如“来自第三方的结果”标题、“搜索记录”标题。
 */

public class SearchTitleItemHolder extends SearchBaseHolder {

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.btn_clear)
    public ImageView mBtnClear;

    public SearchTitleItemHolder(View itemView) {
        super(itemView);
    }

}
