/*
 * Card cell with a cover image and three text lines, its layout named by getLayoutId and its
 * children bound in initViews. The raw child views are handed out so callers can fill them
 * directly; the cell itself only sizes the image. The getters return null until initViews has run.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseFrameLayout;

public class FourTextModuleItemView extends BaseFrameLayout {
    private SimpleDraweeView mImage;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mSummary;

    public FourTextModuleItemView(@NonNull Context context) {
        super(context);
    }

    public FourTextModuleItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FourTextModuleItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FourTextModuleItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.four_text_module_item_view;
    }

    @Override
    protected void initViews() {
        mImage = (SimpleDraweeView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.title);
        mSubtitle = (TextView) findViewById(R.id.subtitle);
        mSummary = (TextView) findViewById(R.id.summary);

    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    public SimpleDraweeView getCoverView() {
        return mImage;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * The tags accessor returns the view with id subtitle, and getUpdateView returns the one with
     * id summary.
     */
    public TextView getTagsView() {
        return mSubtitle;
    }

    public TextView getUpdateView() {
        return mSummary;
    }

    /**
     * Overwrites the cover's existing layout params in pixels and requests layout, leaving the
     * text views' sizes to the layout.
     */
    public void setSize(int width, int height) {
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;
        mImage.requestLayout();
    }
}
