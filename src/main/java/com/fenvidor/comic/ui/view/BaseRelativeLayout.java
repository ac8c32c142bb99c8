/*
 * A RelativeLayout base that runs the same template as the linear variant. Each constructor chains
 * to the three-argument one, which inflates getLayoutResId into this view, then runs initViews to
 * bind children, then setAttrs to apply attributes. attrs may be null when the view is created in
 * code.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 相对布局基类
 */
public abstract class BaseRelativeLayout extends RelativeLayout {
    public BaseRelativeLayout(Context context) {
        this(context, null);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(attrs);
    }

    /**
     * defStyleRes is not forwarded; the view is built exactly as with the three-argument
     * constructor.
     */
    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * The calls happen during construction, before subclass field initializers, so subclasses must
     * not rely on initialized fields in these hooks.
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
