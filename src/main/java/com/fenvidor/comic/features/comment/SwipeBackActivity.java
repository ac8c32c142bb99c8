/*
 * Base activity that wraps its layout in a swipe-to-close container over a dimmed background.
 * setContentView builds a RelativeLayout root holding a translucent ImageView with a
 * SwipeBackLayout on top, then inflates the requested layout into the swipe layout. While the
 * swipe layout is dragged, its position callback fades the background out.
 */
package com.fenvidor.comic.features.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comment.view.SwipeBackLayout;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.util.UIUtils;

/**
 * 评论，盖楼页面，添加下拉退出界面效果
 */

public class SwipeBackActivity extends BaseActivity implements SwipeBackLayout.SwipeBackListener {

    protected ViewGroup rootLayout; //添加一个RelativeLayout，在swipeBackLayout下面加一层遮罩（alpha显示背景activity）
    protected SwipeBackLayout swipeBackLayout;
    protected ImageView backgroundView;


    /**
     * Dragging starts from the top edge, so the screen is pulled downward to close.
     */
    private static final SwipeBackLayout.DragEdge DEFAULT_DRAG_EDGE = SwipeBackLayout.DragEdge.TOP;

    /**
     * The swipe views exist only after this call; swipeToFinish, setScrollChild and the position
     * callback would hit null fields if used before it.
     */
    @Override
    public void setContentView(int layoutResID) {
        initSwipeLayout();
        super.setContentView(rootLayout); //设置rootView
        // Inflated with no parent, so layout_ attributes on the layout's root element are not
        // applied.
        View child = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeBackLayout.addView(child);
    }

    private void initSwipeLayout() {
        rootLayout = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setDragEdge(DEFAULT_DRAG_EDGE); //设置拖动边界
        swipeBackLayout.setOnSwipeBackListener(this); //设置拖动监听
        backgroundView = new ImageView(this);
        backgroundView.setBackgroundColor(UIUtils.getColor(R.color.transparent_alpha_30));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(backgroundView, params);
        // Added after the background so it draws above it.
        rootLayout.addView(swipeBackLayout);
    }

    public void swipeToFinish() {
        swipeBackLayout.swipeToFinish();
    }

    /**
     * 添加滑动冲突处理View
     */
    public void setScrollChild(View childView){
        swipeBackLayout.setScrollChild(childView);
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
        // fractionScreen 0 leaves the background fully shown, 0.5 gives alpha 0.5, and 1 makes it
        // invisible.
        backgroundView.setAlpha(1 - fractionScreen);
    }

}
