/*
 * One tab cell: a vertical layout that inflates nav_tab_view into itself and keeps references to
 * its icon, title and tip views. TabIndicator sets the index once in addTab and reads it back on
 * each click. setSelected restyles the icon and the title.
 */
package com.fenvidor.comic.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

public class TabItemView extends LinearLayout {

    public TabItemView(Context context) {
        super(context);
        initView(null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setOrientation(VERTICAL);
        // The views are looked up after inflation, so all three must exist in that layout;
        // otherwise the later setters throw NullPointerException.
        inflate(getContext(), R.layout.nav_tab_view, this);
        iconView = (ImageView) findViewById(R.id.tab_image);
        titleView = (TextView) findViewById(R.id.tab_text);
        tipView = (TextView) findViewById(R.id.tab_tip);
    }

    private int index;
    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Passing the state on to the icon and title lets their selector drawables and colours
        // switch, and the bold typeface marks the chosen tab.
        iconView.setSelected(selected);
        titleView.setSelected(selected);
        titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setIcon(int iconId)
    {
        iconView.setImageResource(iconId);
        invalidate();
    }

    public void setIcon(Drawable drawable)
    {
        iconView.setImageDrawable(drawable);
        invalidate();
    }

    public void setText(CharSequence title) {
        titleView.setText(title);
    }

    public void setText(int id) {
        titleView.setText(id);
    }

    public void setTipText(CharSequence text) {
        tipView.setText(text);
    }

    public void setTipText(int id) {
        tipView.setText(id);
    }

    public void setTipVisible(boolean visible) {
        // GONE is used rather than INVISIBLE, so a hidden tip takes up no space.
        UIUtils.setVisibility((View) tipView, visible ? View.VISIBLE : View.GONE);
    }

    public CharSequence getText() {
        return titleView.getText();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // This value is not checked against the view's tag; TabIndicator.addTab sets both from the
        // same index.
        this.index = index;
    }

    public ImageView getIconView() {
        return iconView;
    }
}
