/*
 * Base for the search result row holders: the constructor binds the subclass's annotated view
 * fields to the item view, and onBind is an optional hook that does nothing by default.
 */
package com.fenvidor.comic.ui.holder.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 搜索结果界面各种样式页面的基类。
 * <br>
 * 如果有添加新页面，请新增类文件并继承此类以实现对应数据的填装和处理。
 */
public abstract class SearchBaseHolder extends RecyclerView.ViewHolder {
    public SearchBaseHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 供子类按需重写的回调，默认什么也不做。
     */
    public void onBind() {
    }
}
