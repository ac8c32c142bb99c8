/*
 * Draws a semi-transparent rounded bubble behind its children, with an optional triangular arrow
 * on one side, and fades itself in and out. init builds one arrow triangle pointing left, and each
 * onDraw rotates and moves a copy of it to the chosen side and offset. Padding equal to the arrow
 * length on every side keeps children inside the bubble body. show and hide share hideAnimator, so
 * a show can cancel a pending hide.
 */
package com.fenvidor.comic.ui.view.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvidor.comic.R;
import com.fenvidor.comic.util.UIUtils;

/**
 * 带一气泡边框effect的布局
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public enum  BubbleArrowOrientation{ TOP, LEFT, RIGHT, BOTTOM, NONE};
    private String className = getClass().getSimpleName();

    private int arrowWidth = UIUtils.dp2px(8.0F);
    private int arrowLength = UIUtils.dp2px(6.0F);
    private float cornerRadius = UIUtils.dp2px(50.0F);
    private Paint fillPaint = null;
    private final Path bubblePath = new Path();
    private final Path arrowPath = new Path();
    private RectF bubbleRect;
    private ObjectAnimator hideAnimator;

    // 箭头相对于左侧或顶端的像素
    private float arrowOffset;
    private BubbleArrowOrientation arrowOrientation = BubbleArrowOrientation.LEFT;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context,
                                AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context,
                                AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        if (attrs != null){
            // When attrs is non-null, any attribute missing from it reads as 0 and replaces the dp
            // defaults above.
            final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.BubbleRelativeLayout);

            arrowWidth = arr.getDimensionPixelSize(R.styleable.BubbleRelativeLayout_min_border_arrowWidth, 0);
            arrowLength = arr.getDimensionPixelSize(R.styleable.BubbleRelativeLayout_min_arrowLength, 0);
            cornerRadius = arr.getDimensionPixelSize(R.styleable.BubbleRelativeLayout_min_radius, 0);

            // A value of 0, or any value outside 1 to 5, keeps the LEFT default.
            int orientation = arr.getInt(R.styleable.BubbleRelativeLayout_min_border_arrowOrientation, 0);
            switch(orientation){
                case 1:
                    arrowOrientation = BubbleArrowOrientation.LEFT;
                    break;
                case 2:
                    arrowOrientation = BubbleArrowOrientation.TOP;
                    break;
                case 3:
                    arrowOrientation = BubbleArrowOrientation.RIGHT;
                    break;
                case 4:
                    arrowOrientation = BubbleArrowOrientation.BOTTOM;
                    break;
                case 5:
                    arrowOrientation = BubbleArrowOrientation.NONE;
                    break;
            }

            arr.recycle();
        }

        setBackgroundColor(Color.TRANSPARENT);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(UIUtils.getColor(R.color.transparent_alpha_70));
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
        bubbleRect = new RectF();
        buildArrowPath();
        // Padding equals the arrow length on all sides because the bubble body is inset by that
        // amount in onDraw, leaving room for the arrow.
        setPadding(arrowLength, arrowLength, arrowLength, arrowLength);
    }

    /**
     * Builds a triangle with its tip at the origin and its base arrowLength to the right, spanning
     * arrowWidth/2 in integer division above and below. For width 8 and length 6 the tip is at
     * (0,0) and the base runs from (6,-4) to (6,4), pointing left. The triangle is built only
     * here, so if the orientation was NONE at init the path stays empty.
     */
    private void buildArrowPath(){
        if (arrowOrientation == BubbleArrowOrientation.NONE) return;
        arrowPath.moveTo(0, 0);
        arrowPath.lineTo(arrowLength, -arrowWidth/2);
        arrowPath.lineTo(arrowLength, arrowWidth/2);
        arrowPath.close();
    }

    // 设置气泡效果箭头的朝向
    public void setBubbleOrientation(BubbleArrowOrientation ori){
        arrowOrientation = ori;
    }

    // 设置气泡效果箭头的位置（相对于左部或顶部）
    public void setBubbleArrowOffset(int offset){
        arrowOffset = offset;
    }

    /**
     * Rotates the triangle about its tip and then moves the tip onto the canvas edge. TOP rotates
     * 90 degrees to point up at y 0, RIGHT rotates 180 at x w, and BOTTOM rotates 270 at y h. The
     * offset is clamped between half the arrow width and the side length minus that half. With
     * width 8 on a 100 px wide TOP bubble, offset 0 gives x 4 and offset 200 gives x 96.
     */
    private Matrix createArrowMatrix(float w, float h){
        float translateX = 0;
        float translateY = 0;
        float offset = Math.max(arrowOffset, arrowWidth/2);
        Matrix arrowMatrix = new Matrix();
        switch (arrowOrientation){
            case TOP:
                translateX = Math.min(offset, w-arrowWidth/2);
                arrowMatrix.postRotate(90);
                break;
            case RIGHT:
                translateX = w;
                translateY = Math.min(offset, h-arrowWidth/2);
                arrowMatrix.postRotate(180);
                break;
            case BOTTOM:
                translateX = Math.min(offset, w-arrowWidth/2);
                translateY = h;
                arrowMatrix.postRotate(270);
                break;
            case LEFT:
                translateY = Math.min(offset, h-arrowWidth/2);
                break;
            default:
                break;
        }
        arrowMatrix.postTranslate(translateX, translateY);
        return arrowMatrix;
    }

    /**
     * Rebuilds the path on every draw. rewind clears the previous shapes, and the body is inset by
     * arrowLength so that the arrow's base reaches it from the canvas edge. Both shapes are filled
     * with one paint, so they read as a single bubble.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();

        bubblePath.rewind();

        bubbleRect.set(arrowLength, arrowLength, w - arrowLength, h
                - arrowLength);

        bubblePath.addRoundRect(bubbleRect, cornerRadius, cornerRadius,
                Path.Direction.CW);

        bubblePath.addPath(arrowPath, createArrowMatrix(w, h));
        canvas.drawPath(bubblePath, fillPaint);
    }

    /**
     * Cancelling an animator still calls its end listener, which sets GONE, so the cancel must
     * come before VISIBLE is set.
     */
    public void show() {
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
        UIUtils.setVisibility(this, View.VISIBLE);

        // The fade always starts from alpha 0 and takes 300 ms, even if a hide was partway
        // through.
        ObjectAnimator.ofFloat(this, "alpha", 0, 1).setDuration(300).start();
    }

    /**
     * Fades from 1 to 0 over 300 ms and only then goes GONE. The animator is kept so that show can
     * stop it first.
     */
    public void hide() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0).setDuration(300);
        hideAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                UIUtils.setVisibility(BubbleRelativeLayout.this, View.GONE);
            }
        });
        animator.start();
    }
}
