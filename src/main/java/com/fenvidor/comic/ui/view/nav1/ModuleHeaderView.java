/*
 * Section header holding a title and a subtitle text view, its layout named by getLayoutId and its
 * children bound in initViews. setHeader writes the title only. It takes any CharSequence, so
 * styled text keeps its spans.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseFrameLayout;

public class ModuleHeaderView extends BaseFrameLayout {
    private TextView mTitle;
    private TextView mSubtitle;

    public ModuleHeaderView(@NonNull Context context) {
        super(context);
    }

    public ModuleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModuleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModuleHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_header_view;
    }

    @Override
    protected void initViews() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSubtitle = (TextView) findViewById(R.id.tv_subtitle);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    /**
     * This dereferences mTitle, so it must not run before initViews has bound it.
     */
    public void setHeader(CharSequence header) {
        mTitle.setText(header);
    }

}
