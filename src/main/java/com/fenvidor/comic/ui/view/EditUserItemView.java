/*
 * A two-text settings row with a title and a content value. The base-class constructor inflates
 * view_edit_user_item, binds both TextViews in initViews and then applies XML attributes in
 * setAttrs. Empty or missing title and content attributes leave the layout's own text in place.
 * Whenever attributes are present, the content color is always set, defaulting to color_999999, so
 * the layout's color for that view is overridden. Callers update both texts later through setTitle
 * and setContent.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

public class EditUserItemView extends BaseRelativeLayout {

    private TextView titleView;
    private TextView contentView;

    public EditUserItemView(Context context) {
        super(context);
    }

    public EditUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditUserItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditUserItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_edit_user_item;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by raw index: 2 is the title, 0 the content and 1 the content
            // color, so the order of the R.styleable.EditUserItemView array decides the mapping.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EditUserItemView, 0, 0);
            String title = typedArray.getString(2);
            // An empty string is skipped just like a missing one, so the XML cannot clear the
            // layout's title text.
            if (!TextUtils.isEmpty(title)) {
                this.setTitle(title);
            }
            String content = typedArray.getString(0);
            if (!TextUtils.isEmpty(content)) {
                this.setContent(content);
            }
            // Falls back to color_999999 when the attribute is absent, so contentView's color is
            // replaced even if the XML sets none.
            int contentColor = typedArray.getColor(1, UIUtils.getColor(R.color.color_999999));
            contentView.setTextColor(contentColor);

            typedArray.recycle();
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }
}
