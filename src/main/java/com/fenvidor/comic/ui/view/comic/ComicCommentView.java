/*
 * Shows the like and comment counts of the Comic set on it, in two white-on-translucent labels
 * stacked and centred. Only the comment label is tappable, and it opens the comment screen built
 * from the stored comic.
 */
package com.fenvidor.comic.ui.view.comic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvidor.comic.launch.LaunchComment;
import com.fenvidor.comic.rest.model.Comic;

/**
 * The reader's like and comment counts for the chapter shown; tapping opens its comments.
 */
public class ComicCommentView extends LinearLayout implements View.OnClickListener {

    private final TextView likeView;
    private final TextView commentView;
    private Comic comic;

    public ComicCommentView(Context context) {
        this(context, null);
    }

    public ComicCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        likeView = new TextView(context);
        commentView = new TextView(context);
        // Both labels share one style: white text on translucent black, with 8dp padding.
        for (TextView view : new TextView[]{likeView, commentView}) {
            view.setTextColor(0xFFFFFFFF);
            view.setBackgroundColor(0x99000000);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Only the comment count is clickable; the like count is display only.
        commentView.setOnClickListener(this);
    }

    public void setComic(Comic comic) {
        this.comic = comic;
        // A null comic empties both labels and makes taps do nothing.
        likeView.setText(comic == null ? "" : "♥ " + comic.getLikeCount());
        commentView.setText(comic == null ? "" : "✎ " + comic.getCommentCount());
    }

    @Override
    public void onClick(View v) {
        if (comic != null) {
            // Passes the comic's id as the comment id and its title as the source.
            LaunchComment.create().setCommentId(comic.getId()).setTargetTitle("comic").setTargetId(
                    comic.getCommentCount()).setSource(comic.getTitle()).launch(getContext());
        }
    }
}
