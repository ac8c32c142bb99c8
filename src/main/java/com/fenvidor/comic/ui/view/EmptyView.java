/*
 * Builds a white placeholder that consumes taps, from a layout holding an optional hint text, an
 * action button, an image and a slot for one custom content view. Each setter shows its part when
 * given non-empty text or a non-null drawable, and hides it with GONE otherwise, so an unset part
 * takes no space. XML attributes, when present, are read once in setAttrs and routed through the
 * same setters, so those setters need the views that initViews finds.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvidor.comic.R;

public class EmptyView extends BaseFrameLayout {
    private TextView hintView;
    private TextView actionButton;
    private ImageView imageView;
    private FrameLayout contentLayout;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_empty;
    }

    @Override
    protected void initViews() {
    	hintView = (TextView) findViewById(R.id.tv_hint);
    	actionButton = (TextView) findViewById(R.id.btn_action);
    	imageView = (ImageView) findViewById(R.id.iv_image);
        contentLayout = (FrameLayout) findViewById(R.id.content_view);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Making this view clickable lets it consume taps, so they do not fall through to whatever
        // lies beneath the placeholder.
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        if (attrs != null) {
            // Index 2 feeds the hint, index 0 the button text and index 1 the image. A missing
            // attribute yields null, which the setters treat as hide.
            TypedArray typed = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
            setHintText(typed.getString(2));
            setButton(typed.getString(0));
            setEmptyDrawable(typed.getDrawable(1));
            typed.recycle();
        }
    }

    public void setHintText(String text) {
        if (!TextUtils.isEmpty(text)) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(text);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * The button is shown or hidden with a null listener, so a button set this way has no click
     * action.
     */
    public void setButton(String text) {
        setActionButton(text, null);
    }
    
    /**
     * Passing null or an empty string only hides the button, and its previous text and listener
     * stay in place.
     */
    public void setActionButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(text);
            actionButton.setOnClickListener(listener);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    public void setEmptyDrawable(Drawable drawable) {
        setEmptyImage(drawable, null);
    }

    public void setEmptyImage(Drawable drawable, View.OnClickListener listener) {
        if (drawable != null) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageDrawable(drawable);
            imageView.setOnClickListener(listener);
        } else {
            imageView.setVisibility(GONE);
        }
    }
    
    /**
     * A null view clears the slot. A non-null view is added only when the slot is empty, so a
     * second call while one is shown is ignored until clearContent runs.
     */
    public void setContentView(View view){
        if(view == null){
            clearContent();
        }else if(contentLayout.getChildCount() <= 0){
            contentLayout.setVisibility(VISIBLE);
            contentLayout.addView(view);
        }
    }
    
    /**
     * The container is hidden only if it held children, so calling this on an empty slot changes
     * nothing.
     */
    public void clearContent(){
        if(contentLayout.getChildCount() != 0){
            contentLayout.removeAllViews();
            contentLayout.setVisibility(GONE);
        }
    }
    
    public interface ExceptEmptyViewCallBack{
    	View getExceptView();
    }
}
