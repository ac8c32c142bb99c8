/*
 * Holder for a blank row that has no bound views or behaviour of its own.
 */
package com.fenvidor.comic.ui.holder.search;

import android.view.View;

/**
 * 搜索结果空白布局，用于撑开搜索结果页面。
 */

public class SearchEmptyHolder extends SearchBaseHolder {
    public SearchEmptyHolder(View itemView) {
        super(itemView);
    }
}
