/*
 * Row view for a recommended book-list entry: a layout resource holding an image, a title and a
 * hint text. initViews looks up these child views, and getters expose them so an outside binder
 * can fill them. setImageSize resizes only the image.
 */
package com.fenvidor.comic.features.topic.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseRelativeLayout;

public class BookListRecommendView extends BaseRelativeLayout {

    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView hintView;

    public BookListRecommendView(Context context) {
        super(context);
    }

    public BookListRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookListRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No custom attributes are read; the attrs argument is ignored.
     */
    @Override
    protected void setAttrs(AttributeSet attrs) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_horizontal_scroll_book_list_recommend;
    }

    /**
     * These getters return null until initViews has looked the views up.
     */
    public SimpleDraweeView getImageView() {
        return imageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getHintView() {
        return hintView;
    }

    @Override
    protected void initViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.iv_image);
        titleView = (TextView) findViewById(R.id.tv_title);
        hintView = (TextView) findViewById(R.id.tv_hint);
    }

    /**
     * Needs initViews to have run and the image to have layout params. The params are changed in
     * place, so the requestLayout call is what makes the new size take effect.
     */
    public void setImageSize(int itemWidth, int itemHeight) {
        imageView.getLayoutParams().width = itemWidth;
        imageView.getLayoutParams().height = itemHeight;
        imageView.requestLayout();
    }

}
