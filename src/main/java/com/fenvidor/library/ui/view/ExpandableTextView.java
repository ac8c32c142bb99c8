package com.fenvidor.library.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines only (3) until tapped; a tap expands it to the full text, the next
 * tap collapses it again, and the listener hears each change. The text view is the child with id
 * expandable_text when the layout gives one, else one is made.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Lines shown while collapsed.
     */
    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView textView;
    /**
     * Starts collapsed.
     */
    private boolean collapsed = true;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTextView();
    }

    /**
     * Built on first use, so setText works even before inflation has finished.
     */
    private TextView ensureTextView() {
        if (textView == null) {
            // The id is looked up by name at run time. The result is 0 when the app defines no
            // such id, and then a view is made.
            int id = getResources().getIdentifier("expandable_text", "id", getContext().getPackageName());
            View found = id == 0 ? null : findViewById(id);
            if (found instanceof TextView) {
                textView = (TextView) found;
            } else {
                textView = new TextView(getContext());
                addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            textView.setMaxLines(MAX_COLLAPSED_LINES);
            textView.setOnClickListener(this);
            // Taps on the text and on the container both toggle.
            setOnClickListener(this);
        }
        return textView;
    }

    public void setText(CharSequence text) {
        ensureTextView().setText(text);
    }

    public CharSequence getText() {
        return ensureTextView().getText();
    }

    public boolean isExpanded() {
        return !collapsed;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        // Integer.MAX_VALUE removes the line limit when expanded.
        ensureTextView().setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        if (listener != null) {
            // Passes the new state: true right after expanding.
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }
}
