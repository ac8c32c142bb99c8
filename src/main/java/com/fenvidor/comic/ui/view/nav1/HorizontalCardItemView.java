/*
 * Card cell with a cover image, a title and a subtitle. getLayoutId names its layout, initViews
 * binds the three children, and the getters hand them to callers to fill. Until initViews has run,
 * the getters return null.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseFrameLayout;

public class HorizontalCardItemView extends BaseFrameLayout {
    private SimpleDraweeView mImage;
    private TextView mTitle;
    private TextView mSubtitle;

    public HorizontalCardItemView(@NonNull Context context) {
        super(context);
    }

    public HorizontalCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.horizontal_card_item;
    }

    @Override
    protected void initViews() {
        mImage = (SimpleDraweeView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSubtitle = (TextView) findViewById(R.id.tv_subtitle);
    }

    public SimpleDraweeView getImageView() {
        return mImage;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public TextView getSubtitleView() {
        return mSubtitle;
    }

    /**
     * Resizes only the image, in pixels, by editing its current layout params and requesting a new
     * layout; the text views keep their layout sizes.
     */
    public void setItemSize(int width, int height) {
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;
        mImage.requestLayout();
    }


    /**
     * No custom attributes are read here.
     */
    @Override
    protected void setAttrs(AttributeSet attrs) {

    }
}
