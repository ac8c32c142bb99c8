// Stand-in for QMUI Android 1.x's QMUIAppBarLayout (com.qmuiteam.qmui): QMUI 1.x is not served by any
// registry this project can reach. As in QMUI, it is the support library's AppBarLayout.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

public class QMUIAppBarLayout extends AppBarLayout {

    public QMUIAppBarLayout(Context context) {
        super(context);
    }

    public QMUIAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
