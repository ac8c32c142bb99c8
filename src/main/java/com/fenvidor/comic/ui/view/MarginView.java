/*
 * Blank spacer view; the three-argument constructor gives it fixed width and height layout params,
 * so code can add gaps without XML.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 间隔区
 */
public class MarginView extends View {

    public MarginView(Context context,int width,int height) {
        this(context, null);
        setLayoutParams(new ViewGroup.LayoutParams(width,height));
    }

    public MarginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
