/*
 * Card cell with a cover image and four text views for the title, subtitle, summary and author.
 * getLayoutId names its layout, initViews binds the five children, and the getters hand them to
 * callers to fill and style. The cell itself sets no content or sizes, and the getters return null
 * until initViews has run.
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

public class Vertical2CardItemView extends BaseFrameLayout {
    private SimpleDraweeView mImage;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mSummary;
    private TextView mAuthor;

    public Vertical2CardItemView(@NonNull Context context) {
        super(context);
    }

    public Vertical2CardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Vertical2CardItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Vertical2CardItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vertical_2_card_item;
    }

    @Override
    protected void initViews() {
        mImage = (SimpleDraweeView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.title);
        mSubtitle = (TextView) findViewById(R.id.subtitle);
        mSummary = (TextView) findViewById(R.id.summary);
        mAuthor = (TextView) findViewById(R.id.tv_author);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    public SimpleDraweeView getImageView() {
        return mImage;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * Returns the view with id subtitle, while getDescriptionView returns the one with id summary.
     */
    public TextView getTagsView() {
        return mSubtitle;
    }

    public TextView getDescriptionView() {
        return mSummary;
    }

    /**
     * Returns the view with id tv_author, the only child here whose id carries the tv_ prefix.
     */
    public TextView getAuthorView() {
        return mAuthor;
    }
}
