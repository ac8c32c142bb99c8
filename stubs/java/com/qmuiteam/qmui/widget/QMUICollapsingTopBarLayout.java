// Stand-in for QMUI Android 1.x's QMUICollapsingTopBarLayout (com.qmuiteam.qmui): QMUI 1.x is not
// served by any registry this project can reach. The support library's CollapsingToolbarLayout does
// the same job (collapsing title, scrim) with the members the app calls.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

public class QMUICollapsingTopBarLayout extends CollapsingToolbarLayout {

    public QMUICollapsingTopBarLayout(Context context) {
        super(context);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUICollapsingTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
