package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvidor.comic.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The app's pull-to-refresh header: the classic header in the app's text colour.
 */
public class DefaultRefreshHeader extends ClassicsHeader {

    public DefaultRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so it replaces any accent colour the classic header set in its
        // constructor.
        setAccentColor(getResources().getColor(R.color.color_999999));
    }
}
