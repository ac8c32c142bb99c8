// Stand-in for QMUI Android 1.x's QMUICollapsingTopBarLayout (com.qmuiteam.qmui): QMUI 1.x is not
// served by any registry this project can reach. The support library's CollapsingToolbarLayout does
// the same job (collapsing, scrim) with the members the app calls; it draws a title only over a
// support Toolbar, so the title it is given is shown in the layout's QMUITopBar.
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

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof QMUITopBar) {
                ((QMUITopBar) getChildAt(i)).setTitle(title == null ? null : title.toString());
            }
        }
    }
}
