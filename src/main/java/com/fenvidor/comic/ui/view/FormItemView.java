/*
 * Builds a RelativeLayout row holding a main title, a subtitle, a sub icon and a count tip,
 * inflated from one layout with a white selector background. XML attributes, when present, set the
 * texts, pixel text sizes, colors, icons and the main title's icon padding, and each one is
 * applied only when it is actually given. The public setters pass values straight to the child
 * views, and setTipCount shows or hides the tip.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

/**
 * 带主副标题的表格项
 */
public class FormItemView extends RelativeLayout {
    private TextView mainTitleView;
    private TextView subTitleView;
    private ImageView subIconView;
    private TextView tipView;

    public FormItemView(Context context) {
        this(context, null);
    }

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Forwards to the three-argument constructor, so defStyleRes has no effect here.
     */
    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    /**
     * Inflates into this view itself, so the child views exist before any setter below runs.
     */
    private void initAttributes(AttributeSet attrs) {
        Context context = getContext();
        inflate(context, R.layout.form_item_view, this);
        setBackgroundResource(R.drawable.selector_white);

        mainTitleView = (TextView) findViewById(R.id.main_title);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        subIconView= (ImageView) findViewById(R.id.iv_image);
        tipView=(TextView)findViewById(R.id.tv_tip);
        if (attrs != null) {
            // Indices 4 and 8 give the main and sub titles, 3 and 7 their sizes, 2 and 6 their
            // colors, 1 and 5 the icons, and 0 the icon padding. Empty strings and sizes of 0 or
            // less leave the defaults.
            TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.FormItemView, 0, 0);

            String value = typed.getString(4);
            if (!TextUtils.isEmpty(value)) {
                setMainTitle(value);
            }

            value = typed.getString(8);
            if (!TextUtils.isEmpty(value)) {
                setSubTitle(value);
            }

            int textSize = typed.getDimensionPixelSize(3, 0);
            if (textSize > 0) {
                setMainTextSize(textSize);
            }

            textSize = typed.getDimensionPixelSize(7, 0);
            if (textSize > 0) {
                setSubTextSize(textSize);
            }
            
            // The padding is always set, falling back to the 5dp dimension when the attribute is
            // absent.
            setMainDrawablePadding(typed.getDimensionPixelSize(0, UIUtils.getDimensionPixelSize( R.dimen.dimens_5dp)));
            
            // A color attribute may be a state list or a plain color. Integer.MIN_VALUE marks a
            // missing value, so the default text color stays.
            ColorStateList colorList = typed.getColorStateList(2);
            if (colorList == null) {
                int color = typed.getColor(2, Integer.MIN_VALUE);
                if (color != Integer.MIN_VALUE) {
                    setMainTextColor(color);
                }
            } else {
                setMainTextColor(colorList);
            }
            
            colorList = typed.getColorStateList(6);
            if (colorList == null) {
                int color = typed.getColor(6, Integer.MIN_VALUE);
                if (color != Integer.MIN_VALUE) {
                    setSubTextColor(color);
                }
            } else {
                setSubTextColor(colorList);
            }

            // hasValue guards each icon, so an absent attribute does not clear an icon the layout
            // already set.
            if (typed.hasValue(1)) {
                setMainIcon(typed.getDrawable(1));
            }
            
            if (typed.hasValue(5)) {
                setSubIcon(typed.getDrawable(5));
            }
            
            typed.recycle();
        }
    }

    public void setMainTitle(int resId) {
        mainTitleView.setText(resId);
    }

    public void setMainTitle(CharSequence text) {
        mainTitleView.setText(text);
    }
    
    /**
     * Sets the gap between the main title text and its left icon.
     */
    public void setMainDrawablePadding(int padding){
        mainTitleView.setCompoundDrawablePadding(padding);
    }

    public void setSubTitle(int resId) {
        subTitleView.setText(resId);
    }

    public void setSubTitle(CharSequence text) {
        subTitleView.setText(text);
    }
    
    public void setMainTextColor(int color){
        mainTitleView.setTextColor(color);
    }
    
    public void setMainTextColor(ColorStateList color){
        mainTitleView.setTextColor(color);
    }
    
    public void setSubTextColor(int color){
        subTitleView.setTextColor(color);
    }
    
    public void setSubTextColor(ColorStateList color){
        subTitleView.setTextColor(color);
    }
    
    /**
     * The value is in pixels, which matches the getDimensionPixelSize results used above.
     */
    public void setMainTextSize(float value){
        mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }
    
    public void setSubTextSize(float value){
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
    }
    
    /**
     * Places the icon on the left of the main title and clears the other three sides; a resId of 0
     * removes it.
     */
    public void setMainIcon(int resId) {
        mainTitleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
    
    public void setMainIcon(Drawable drawable) {
        mainTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
    
    public void setSubIcon(int resId){
        subIconView.setImageResource(resId);
    }
    
    public void setSubIcon(Drawable drawable){
        subIconView.setImageDrawable(drawable);
    }
    
    public void setMainTitleListener(OnClickListener listener){
        mainTitleView.setOnClickListener(listener);
    }
    
    public void setSubTitleListener(OnClickListener listener){
        subTitleView.setOnClickListener(listener);
    }
    
    public void setSubTitleViewTag(Object obj){
        subTitleView.setTag(obj);
    }
    
    /**
     * A count of 0 hides the tip. Any other value is shown, with anything above 99 shown as "99+",
     * so 5 shows "5" and 150 shows "99+".
     */
    public void setTipCount(int count){
        if(count==0){
            hideTip();
        }else{
            UIUtils.setVisibility(tipView,View.VISIBLE);
            tipView.setText(count>99?"99+":String.valueOf(count));
        }
    }
    
    public void hideTip(){
        UIUtils.setVisibility(tipView,View.GONE);
    }
}
