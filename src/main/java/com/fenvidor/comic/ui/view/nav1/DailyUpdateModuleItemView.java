/*
 * Card cell with a cover image, a title, a subtitle and a see-more label, whose layout resource is
 * named by getLayoutId. initViews binds the four children, and every other method here
 * dereferences them, so none may run before it. The size and width setters edit the existing
 * layout params in place and request layout at once. showSeeMoreState and showTopicState switch
 * the card by showing or removing the see-more label.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseFrameLayout;
import com.fenvidor.comic.util.UIUtils;

public class DailyUpdateModuleItemView extends BaseFrameLayout{
    private SimpleDraweeView mImage;
    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mSeeMore;

    public DailyUpdateModuleItemView(@NonNull Context context) {
        super(context);
    }

    public DailyUpdateModuleItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyUpdateModuleItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.daily_update_module_item_view;
    }

    @Override
    protected void initViews() {
        mImage = (SimpleDraweeView) findViewById(R.id.image);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        mSeeMore = (TextView) findViewById(R.id.tv_see_more);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {

    }

    public SimpleDraweeView getCoverView() {
        return mImage;
    }

    public TextView getSubtitleView() {
        return mSubtitle;
    }

    public TextView getSeeMoreView() {
        return mSeeMore;
    }

    /**
     * INVISIBLE rather than GONE keeps the title's space, so the other children don't shift. A
     * null or empty title hides the view but leaves its earlier text in place.
     */
    public void setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
        }else{
            mTitle.setVisibility(INVISIBLE);
        }
    }

    /**
     * Writes into the image's current layout params, in pixels, so those params must already exist
     * from inflation.
     */
    public void setItemSize(int width, int height) {
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;
        mImage.requestLayout();
    }

    public void setSubtitleWidth(int width){
        mSubtitle.getLayoutParams().width = width;
        mSubtitle.requestLayout();
    }


    public void setTitleWidth(int width){
        mTitle.getLayoutParams().width = width;
        mTitle.requestLayout();
    }

    /**
     * The cast requires the label's params to be FrameLayout.LayoutParams; any other type throws
     * ClassCastException.
     */
    public void setTvSeeMoreMarginTop(int top) {
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams)mSeeMore.getLayoutParams();
        mLayoutParams.topMargin = top;
        mSeeMore.requestLayout();
    }

   /**
    * Sets the same left and right margins on all four children but requests no layout. Call
    * resetViews() afterwards for the change to show.
    */
   public void setHorizontalMargins(int leftMargin, int rightMargin){
       FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mImage.getLayoutParams();
       layoutParams.leftMargin = leftMargin;
       layoutParams.rightMargin = rightMargin;

       layoutParams = (FrameLayout.LayoutParams)mTitle.getLayoutParams();
       layoutParams.leftMargin = leftMargin;
       layoutParams.rightMargin = rightMargin;

       layoutParams = (FrameLayout.LayoutParams)mSubtitle.getLayoutParams();
       layoutParams.leftMargin = leftMargin;
       layoutParams.rightMargin = rightMargin;

       layoutParams = (FrameLayout.LayoutParams)mSeeMore.getLayoutParams();
       layoutParams.leftMargin = leftMargin;
       layoutParams.rightMargin = rightMargin;
    }

    /**
     * Like setHorizontalMargins, this edits params in place only; resetViews() must follow.
     */
    public void setSubViewMarginTop(int top){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mImage.getLayoutParams();
        layoutParams.topMargin = top;

        layoutParams = (FrameLayout.LayoutParams)mTitle.getLayoutParams();
        layoutParams.topMargin = top;

        layoutParams = (FrameLayout.LayoutParams)mSubtitle.getLayoutParams();
        layoutParams.topMargin = top;

        layoutParams = (FrameLayout.LayoutParams)mSeeMore.getLayoutParams();
        layoutParams.topMargin = top;
    }

    /**
     * Relays out all four children, so it covers whichever of them had params edited in place.
     */
    public void resetViews(){
        mImage.requestLayout();
        mTitle.requestLayout();
        mSubtitle.requestLayout();
        mSeeMore.requestLayout();
    }

    public void showSeeMoreState(){
        UIUtils.setVisibility((View) mSeeMore,VISIBLE);
    }

    /**
     * GONE frees the label's space, unlike the INVISIBLE that setTitle uses for an empty title.
     */
    public void showTopicState(){
       UIUtils.setVisibility((View) mSeeMore,GONE);
    }
}
