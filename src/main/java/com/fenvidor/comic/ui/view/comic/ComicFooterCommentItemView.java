/*
 * Builds a two-line comment item in code, with no layout file: a grey nickname line above a darker
 * full-width text line, with 8dp padding on every side. setComment either fills both lines from a
 * Comment or collapses the whole item with GONE when the comment is null.
 */
package com.fenvidor.comic.ui.view.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.rest.model.Comment;

/**
 * One of the top comments under a chapter: the author's nickname and the text; hidden when there
 * is no comment.
 */
public class ComicFooterCommentItemView extends LinearLayout {

    private final TextView nameView;
    private final TextView contentView;

    public ComicFooterCommentItemView(Context context) {
        this(context, null);
    }

    public ComicFooterCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8dp is converted to pixels by screen density, so at density 3.0 this is 24px. The int
        // cast truncates, so density 1.5 gives exactly 12.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextColor(0xFF888888);
        contentView = new TextView(context);
        contentView.setTextColor(0xFF222222);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setComment(Comment comment) {
        if (comment == null) {
            setVisibility(GONE);
            return;
        }
        // VISIBLE has to be set again here because an earlier null comment may have collapsed this
        // same item.
        setVisibility(VISIBLE);
        nameView.setText(comment.getUserNickname());
        contentView.setText(comment.getContent());
    }
}
