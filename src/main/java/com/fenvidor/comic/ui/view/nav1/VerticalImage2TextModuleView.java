/*
 * Builds a card in code as a vertical stack: a Fresco SimpleDraweeView cover across the full card
 * width, then a 14sp dark title and a 12sp grey summary. Both text lines are single-line and
 * ellipsized at the end. Callers load the image themselves through getImageView, fill the lines
 * with setText and setSummary, and fix the cover's pixel size with setImageSize.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;

/**
 * One card of a three-card row: a vertical cover with the title and a one-line summary under it.
 */
public class VerticalImage2TextModuleView extends LinearLayout {
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView summaryView;

    public VerticalImage2TextModuleView(Context context) {
        this(context, null);
    }

    public VerticalImage2TextModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new SimpleDraweeView(context);
        imageView.setId(R.id.image);
        // The cover's height stays WRAP_CONTENT until setImageSize replaces both dimensions with
        // exact pixels.
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = createLine(context, R.id.title, 14, Color.parseColor("#333333"));
        summaryView = createLine(context, R.id.summary, 12, Color.parseColor("#999999"));
    }

    /**
     * Each line is appended in call order, which is why the title sits above the summary.
     */
    private TextView createLine(Context context, int id, int textSizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Sizes are given in sp, so they scale with the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        textView.setTextColor(color);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
    }

    public void setImageSize(int width, int height) {
        // These params are the ones set when the constructor added the cover. Changing their
        // fields does not remeasure anything, which is why requestLayout follows.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.requestLayout();
    }
}
