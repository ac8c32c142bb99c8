/*
 * Search bar whose single TextView acts as a button: tapping it notifies the OnSearchBarListener,
 * and the setters restyle its text, background and right icon. initViews looks up search_edit and
 * attaches the click handler. Every setter dereferences that view, so they work only after the
 * lookup.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fenvidor.comic.R;

/**
 * 搜索bar
 */
public class SearchBar extends BaseFrameLayout {
    /**
     * Callback for a tap on the search text.
     */
    public interface OnSearchBarListener {
        public void onSearchClick();
    }

    private TextView searchEdit;
    private OnSearchBarListener listener;

    public SearchBar(Context context) {
        super(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_bar;
    }

    @Override
    protected void initViews() {
        searchEdit = (TextView) findViewById(R.id.search_edit);
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored; setListener may be called before or
                // after the view is shown.
                if (listener != null) {
                    listener.onSearchClick();
                }
            }
        });
    }

    public void setText(CharSequence text) {
        searchEdit.setText(text);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    public void setTextColor(int color) {
        searchEdit.setTextColor(color);
    }

    /**
     * Size is in raw pixels, not sp, so callers pass pixel values such as those from
     * getDimensionPixelSize.
     */
    public void setTextSize(int size) {
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSearchBackgroundResource(int drawableResource) {
        searchEdit.setBackgroundResource(drawableResource);
    }

    /**
     * Replaces all four compound drawables, clearing any left, top or bottom icon; passing 0
     * removes the right icon too.
     */
    public void setRightIcon(int resource) {
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, resource, 0);
    }

    public void setRightIconPadding(int padding) {
        searchEdit.setCompoundDrawablePadding(padding);
    }

    /**
     * Only the right padding changes; left, top and bottom are kept.
     */
    public void setIconPaddingRight(int padding) {
        searchEdit.setPadding(searchEdit.getPaddingLeft(), searchEdit.getPaddingTop(), padding, searchEdit.getPaddingBottom());
    }

    public void setListener(OnSearchBarListener listener) {
        this.listener  = listener;
    }
}
