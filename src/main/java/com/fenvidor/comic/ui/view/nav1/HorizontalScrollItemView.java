/*
 * Relative-layout cell with an image, a subscribe icon, a title and a hint line. It overrides
 * getLayoutResId, not getLayoutId, to name its layout, and initViews binds the four children for
 * the getters to expose. Callers fill the content themselves; the cell only resizes its image.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseRelativeLayout;

public class HorizontalScrollItemView extends BaseRelativeLayout {
    /**
     * These fields are package-private, so other classes in this package can reach the children
     * without the getters.
     */
    SimpleDraweeView mImage;
    ImageView mSubscribe;
    TextView mTitle, mHint;

    public HorizontalScrollItemView(@NonNull Context context) {
        super(context);
    }

    public HorizontalScrollItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_horizontal_scroll;
    }

    @Override
    protected void initViews() {
        mImage = (SimpleDraweeView) findViewById(R.id.iv_topic);
        mSubscribe = (ImageView) findViewById(R.id.iv_subscribe);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mHint = (TextView) findViewById(R.id.tv_hint);
    }

    public SimpleDraweeView getImageView() {
        return mImage;
    }

    public ImageView getSubscribeView() {
        return mSubscribe;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * The reason accessor returns the hint text view, the one with id tv_hint.
     */
    public TextView getReasonView() {
        return mHint;
    }

    /**
     * Changes only the image, in pixels, by editing its current params and requesting layout.
     */
    public void setItemSize(int width, int height) {
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;
        mImage.requestLayout();
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
    }
}
