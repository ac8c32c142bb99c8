/*
 * Lays out three VerticalImage2TextModuleView cards side by side, creating each in code with a
 * fixed id. Callers fill the cards through the three getters. They call setItemSize to give every
 * cover the same size, which also sets each card's width.
 */
package com.fenvidor.comic.ui.view.nav1;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvidor.comic.R;

/**
 * A row of three cover cards (ids layout1, layout2, layout3) with a 4.5dp gap between them.
 */
public class ThreeImageModuleView extends LinearLayout {
    private VerticalImage2TextModuleView firstItem;
    private VerticalImage2TextModuleView secondItem;
    private VerticalImage2TextModuleView thirdItem;

    public ThreeImageModuleView(Context context) {
        this(context, null);
    }

    public ThreeImageModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int gap = getResources().getDimensionPixelSize(R.dimen.dimens_4p5dp);
        // Only the first card gets no left margin, so the gaps fall between cards and not before
        // the first. The row is three card widths plus two gaps wide.
        firstItem = addItem(context, R.id.layout1, 0);
        secondItem = addItem(context, R.id.layout2, gap);
        thirdItem = addItem(context, R.id.layout3, gap);
    }

    private VerticalImage2TextModuleView addItem(Context context, int id, int leftMargin) {
        VerticalImage2TextModuleView item = new VerticalImage2TextModuleView(context);
        item.setId(id);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        addView(item, params);
        return item;
    }

    public VerticalImage2TextModuleView getFirstItem() {
        return firstItem;
    }

    public VerticalImage2TextModuleView getSecondItem() {
        return secondItem;
    }

    public VerticalImage2TextModuleView getThirdItem() {
        return thirdItem;
    }

    /**
     * Width and height of each cover in pixels; the card is as wide as its cover.
     */
    public void setItemSize(int width, int height) {
        // getLayoutParams is non-null here because addItem gave each card params when adding it.
        // Setting the width field alone does not remeasure; the requestLayout inside setImageSize
        // does. Example: setItemSize(200, 266) makes each card and cover 200px wide and the cover
        // 266px tall.
        for (VerticalImage2TextModuleView item : new VerticalImage2TextModuleView[]{firstItem, secondItem, thirdItem}) {
            item.getLayoutParams().width = width;
            item.setImageSize(width, height);
        }
    }
}
