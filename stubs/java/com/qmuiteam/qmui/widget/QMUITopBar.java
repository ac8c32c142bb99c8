// Stand-in for QMUI Android 1.x's QMUITopBar (com.qmuiteam.qmui): QMUI 1.x is not served by any
// registry this project can reach. A plain top bar: a title in the middle, image/text buttons added
// from the left and right edges, and an optional divider line at the bottom.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds its title, buttons and divider on demand, and the attributes and style it is given reach
 * only RelativeLayout, so unlike QMUI's QMUITopBar no theme values for title size, title colour or
 * divider are read here.
 */
public class QMUITopBar extends RelativeLayout {

    private TextView mTitleView;
    private View mDivider;
    private int mLeftLastViewId = View.NO_ID;
    private int mRightLastViewId = View.NO_ID;
    private int mTitleGravity = Gravity.CENTER;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private TextView ensureTitleView() {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setSingleLine(true);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTitleView.setTextColor(Color.BLACK);
            mTitleView.setGravity(Gravity.CENTER_VERTICAL | mTitleGravity);
            addView(mTitleView, generateTitleLayoutParams());
        }
        return mTitleView;
    }

    private LayoutParams generateTitleLayoutParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        int side = dp(56);
        lp.leftMargin = side;
        lp.rightMargin = side;
        return lp;
    }

    public TextView setTitle(String title) {
        TextView titleView = ensureTitleView();
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return titleView;
    }

    public TextView setTitle(int resId) {
        return setTitle(getContext().getString(resId));
    }

    /** Gravity.LEFT_CENTER style: Gravity.LEFT or Gravity.CENTER (horizontal part only is used). */
    public void setTitleGravity(int gravity) {
        mTitleGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (mTitleGravity == 0) {
            mTitleGravity = Gravity.CENTER_HORIZONTAL;
        }
        if (mTitleView != null) {
            mTitleView.setGravity(Gravity.CENTER_VERTICAL | mTitleGravity);
        }
    }

    public ImageButton addLeftImageButton(int drawableResId, int viewId) {
        ImageButton button = createImageButton(drawableResId, viewId);
        LayoutParams lp = new LayoutParams(dp(48), LayoutParams.MATCH_PARENT);
        if (mLeftLastViewId == View.NO_ID) {
            lp.addRule(ALIGN_PARENT_LEFT);
        } else {
            lp.addRule(RIGHT_OF, mLeftLastViewId);
        }
        mLeftLastViewId = viewId;
        addView(button, lp);
        return button;
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        Button button = new Button(getContext());
        button.setId(viewId);
        button.setText(stringResId);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(dp(12), 0, dp(12), 0);
        addRightView(button, viewId, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    private void addRightView(View view, int viewId, LayoutParams lp) {
        if (mRightLastViewId == View.NO_ID) {
            lp.addRule(ALIGN_PARENT_RIGHT);
        } else {
            lp.addRule(LEFT_OF, mRightLastViewId);
        }
        mRightLastViewId = viewId;
        addView(view, lp);
    }

    private ImageButton createImageButton(int drawableResId, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableResId);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /** Shows or hides the one-pixel line along the bottom edge. */
    public void setBackgroundDividerEnabled(boolean enabled) {
        if (enabled) {
            if (mDivider == null) {
                mDivider = new View(getContext());
                // The divider colour is fixed here, where QMUI takes it from its top bar separator
                // colour attribute.
                mDivider.setBackgroundColor(0xFFDEDEDE);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                addView(mDivider, lp);
            }
            mDivider.setVisibility(View.VISIBLE);
        } else if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }
}
