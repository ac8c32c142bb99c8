// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (com.scwang.smartrefresh): 1.x is not served by
// any registry this project can reach. A header view shown above the content while pulling and
// refreshing; SmartRefreshLayout tells it when a refresh starts and when it ends.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();

    /** A refresh has started; the header is shown at its full height. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh has ended; returns how long (ms) the header wants to stay before it closes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
