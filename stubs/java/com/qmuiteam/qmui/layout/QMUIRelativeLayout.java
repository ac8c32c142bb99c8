// Stand-in for QMUI Android 1.x's QMUIRelativeLayout (com.qmuiteam.qmui): QMUI 1.x is not served by
// any registry this project can reach. A RelativeLayout with rounded corners and an elevation shadow.
package com.qmuiteam.qmui.layout;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

public class QMUIRelativeLayout extends RelativeLayout {

    private int mRadius;

    public QMUIRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Unlike QMUI, this stub reads no corner or shadow attributes from XML; only
     * setRadiusAndShadow sets them.
     */
    public QMUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Rounds the corners by radius px, lifts the view by shadowElevation px and sets the shadow's alpha. */
    public void setRadiusAndShadow(int radius, int shadowElevation, float shadowAlpha) {
        mRadius = radius;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setAlpha(shadowAlpha);
                    }
                }
            });
            setClipToOutline(radius > 0);
            setElevation(shadowElevation);
        }
    }
}
