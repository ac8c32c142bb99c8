package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the custom frame layouts: inflates getLayoutId() into itself, then lets the subclass
 * find its views (initViews) and read its XML attributes (setAttrs).
 */
public abstract class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(attrs);
    }

    /**
     * defStyleRes is ignored; the call delegates to the three-argument constructor.
     */
    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, before the subclass's field initialisers: subclasses set up
     * their views only inside initViews.
     */
    private void initLayout(AttributeSet attrs) {
        // The layout is inflated into this view itself, so initViews can look up its views with
        // findViewById.
        inflate(getContext(), getLayoutId(), this);
        initViews();
        // attrs is null for views built from code with the one-argument constructor, so setAttrs
        // must accept null.
        setAttrs(attrs);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void setAttrs(AttributeSet attrs);
}
