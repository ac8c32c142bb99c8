// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (com.scwang.smartrefresh): 1.x is not served by any
// registry this project can reach.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
