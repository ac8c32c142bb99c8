/*
 * Settings-style row with a title, description, content, optional right icon and divider,
 * configured from XML attributes or setters. The text setters hide a TextView given null or
 * zero-length text and show it otherwise, so unused lines collapse.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;

public class SelectedItemView extends RelativeLayout {
    private ImageView rightIconView;
    private TextView titleView;
    private TextView descView;
    private TextView contentView;
    private View dividerView;

    public SelectedItemView(Context context) {
        this(context, null);
    }

    public SelectedItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor and adds the inflated layout to this view; calling it again would
     * add a second copy.
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_selected_item, this);
        setBackgroundResource(R.drawable.selector_white);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        contentView = (TextView) findViewById(R.id.tv_content);
        rightIconView = (ImageView) findViewById(R.id.iv_right);
        dividerView = findViewById(R.id.divider);

        // Without attrs, as from the one-argument constructor, the texts, icon and divider keep
        // their layout defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectedItemView);
            // Attributes are read by position in the SelectedItemView styleable, so the order of
            // its attrs must match these indexes.
            setTitle(typedArray.getString(4));
            setDesc(typedArray.getString(1));
            setContent(typedArray.getString(0));
            // The icon is shown only when the attribute is present, and hidden otherwise.
            if (typedArray.hasValue(2)) {
                rightIconView.setVisibility(VISIBLE);
                rightIconView.setImageDrawable(typedArray.getDrawable(2));
            } else {
                rightIconView.setVisibility(GONE);
            }
            // The divider is hidden unless the flag is true; INVISIBLE keeps its space in the row.
            dividerView.setVisibility(typedArray.getBoolean(3, false) ? VISIBLE : INVISIBLE);
            // Recycled only after every read, since the TypedArray cannot be used afterwards.
            typedArray.recycle();
        }
    }

    public void setTitle(String title) {
        setTextOrHide(titleView, title);
    }

    public void setContent(String content) {
        setTextOrHide(contentView, content);
    }

    public void setDesc(String desc) {
        setTextOrHide(descView, desc);
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text alike, so both hide the view.
     */
    private void setTextOrHide(TextView textView, String desc) {
        if (TextUtils.isEmpty(desc)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(desc);
        }
    }

    public void setTitleTextColor(int titleColor) {
        titleView.setTextColor(titleColor);
    }
}
