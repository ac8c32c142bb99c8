/*
 * Cell with an image, a rank badge, a title and a tag line, which picks one of two layouts and
 * whether to show the badge from XML attributes. Unlike the sibling cells it is a plain
 * RelativeLayout, so all inflation and child binding happen in parseAttrs. Only the constructors
 * taking an AttributeSet call parseAttrs. With the Context-only constructor or null attrs, no
 * children exist and the getters return null.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

public class OneThreeItemView extends RelativeLayout {
    private SimpleDraweeView mImage;
    private ImageView mRank;
    private TextView mTitle;
    private TextView mTag;

    public OneThreeItemView(Context context) {
        super(context);
    }

    public OneThreeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttrs(context, attrs);
    }

    public OneThreeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(context, attrs);
    }

    public OneThreeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        parseAttrs(context, attrs);
    }

    /**
     * Attributes are read by index: 0 is the type, default -1, and 1 is showRank, default false,
     * following the attribute order in R.styleable.OneThreeItemView. Type 1 inflates the top
     * layout; every other value, including the default, inflates the bottom one.
     */
    private void parseAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OneThreeItemView);
            int type = array.getInt(0, -1);
            boolean showRank = array.getBoolean(1, false);

            if (type == 1) {
                inflate(context, R.layout.view_one_three_top, this);
            } else {
                inflate(context, R.layout.view_one_three_bottom, this);
            }
            mImage = (SimpleDraweeView) findViewById(R.id.image);
            mRank = (ImageView) findViewById(R.id.iv_rank);
            mTitle = (TextView) findViewById(R.id.tv_title);
            mTag = (TextView) findViewById(R.id.tv_tag);

            if (showRank) {
                mRank.setVisibility(VISIBLE);
                // Types 1 to 4 each pick their own badge. Any other type leaves the rank view
                // visible with whatever image the layout gave it.
                switch (type) {
                    case 1:
                        mRank.setImageResource(R.drawable.ic_rank1);
                        break;
                    case 2:
                        mRank.setImageResource(R.drawable.ic_rank2);
                        break;
                    case 3:
                        mRank.setImageResource(R.drawable.ic_rank3);
                        break;
                    case 4:
                        mRank.setImageResource(R.drawable.ic_rank4);
                        break;
                }

                // With a badge shown, the image moves down by 6 dp, but only if its params are
                // RelativeLayout params. setLayoutParams then triggers the relayout.
                ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = UIUtils.dp2px(6.0F);
                    mImage.setLayoutParams(layoutParams);
                }

                // The tag gets a leading hot icon with 2 dp of padding, while the else branch
                // clears all four compound drawables.
                mTag.setCompoundDrawablePadding(UIUtils.getDimensionPixelSize(R.dimen.dimens_2dp));
                mTag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hot, 0, 0, 0);
            } else {
                mRank.setVisibility(GONE);
                mTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // Hands the TypedArray back to the framework. This runs only when attrs is non-null,
            // the same condition under which the array was obtained.
            array.recycle();
        }
    }

    public SimpleDraweeView getImageView() {
        return mImage;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public TextView getDescView() {
        return mTag;
    }

    public void setImageSize(int width, int height) {
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;
        mImage.requestLayout();
    }
}
