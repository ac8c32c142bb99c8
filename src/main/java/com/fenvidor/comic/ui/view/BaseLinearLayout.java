/*
 * A LinearLayout base that runs a fixed setup for subclasses. Every constructor ends in the
 * three-argument one, which inflates the subclass's layout into this view, then calls initViews to
 * bind child views, then setAttrs to apply XML attributes.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 线性布局基类
 */
public abstract class BaseLinearLayout extends LinearLayout {
    public BaseLinearLayout(Context context) {
        this(context, null);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(attrs);
    }

    /**
     * defStyleRes is dropped; the three-argument chain is used instead.
     */
    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * The order matters: initViews needs the inflated children, and setAttrs writes into the views
     * bound by initViews. These run inside the constructor, before any subclass field
     * initializers.
     */
    private void initLayout(AttributeSet attrs) {
        inflate(getContext(), getLayoutResId(), this);
        initViews();
        setAttrs(attrs);
    }

    /**
     * 获取布局资源ID
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化视图控件
     */
    protected abstract void initViews();

    /**
     * 设置布局属性
     * @param attrs
     */
    protected abstract void setAttrs(AttributeSet attrs);
}
