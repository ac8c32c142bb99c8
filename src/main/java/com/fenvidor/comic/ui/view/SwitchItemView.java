/*
 * A settings row with a title, a description, a switch and a divider, inflated from a layout into
 * this RelativeLayout. Each constructor ends in the three-argument one, so init runs once per
 * instance. It fills the child fields before any setter can be used and reads the title,
 * description and divider state from XML attributes when they are given.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.library.ui.view.SwitchButton;

public class SwitchItemView extends RelativeLayout {
    private View         dividerView;
    private TextView     titleView;
    private TextView     descView;
    private SwitchButton switchButton;

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    public void init(Context context,
                     AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.view_switch_item, this);
        setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));

        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_desc);
        switchButton = (SwitchButton) findViewById(R.id.switch_compat);
        dividerView = findViewById(R.id.divider);

        if (null != attrs) {
            // getString and getBoolean use raw indices into R.styleable.SwitchItemView, so these
            // must match that array's order: 2 is read as the title, 0 as the description and 1 as
            // the divider flag.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView);
            setTitle(typedArray.getString(2));
            setDesc(typedArray.getString(0));
            // The divider defaults to hidden, and INVISIBLE keeps its space in the row.
            dividerView.setVisibility(typedArray.getBoolean(1, false) ? VISIBLE : INVISIBLE);
            typedArray.recycle();
        }

    }

    public void setOnCheckedChangedListener(SwitchButton.OnCheckedChangeListener onCheckedChangedListener) {
        switchButton.setOnCheckedChangeListener(onCheckedChangedListener);
    }

    public void setTitle(String title) {
        setTextOrHide(titleView, title);
    }

    public void setDesc(String desc) {
        setTextOrHide(descView, desc);
    }

    public void setCheck(boolean check) {
        switchButton.setChecked(check);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }

    public SwitchButton getSwitchView() {
        return switchButton;
    }

    /**
     * Null or empty text hides the view with GONE, so a row without a description collapses to the
     * title alone.
     */
    private void setTextOrHide(TextView view, String content) {
        if (TextUtils.isEmpty(content)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(content);
        }
    }

}
