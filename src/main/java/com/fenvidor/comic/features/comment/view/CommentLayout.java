/*
 * An input bar for writing a comment, made of a text field and a send button. A text watcher
 * switches the placeholder icon and the send colour between the empty and non-empty states, and
 * reapplies the stored hint. Send hides the keyboard and hands the listener the Comment held as
 * this view's tag, which is the item being replied to. clearInput drops that tag, while reset
 * keeps it.
 */
package com.fenvidor.comic.features.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.ui.view.BaseFrameLayout;
import com.fenvidor.comic.util.SysUtils;
import com.fenvidor.comic.util.UIUtils;

public class CommentLayout extends BaseFrameLayout implements View.OnClickListener {
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.send)
    TextView send;
    private CommentLayout.IActionListener<Comment> actionListener;
    /**
     * The last non-empty hint. Every text change puts it back onto the field.
     */
    private String hint;

    public CommentLayout(Context context) {
        super(context);
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_edit_layout;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, this);
    }

    @Override
    protected void setAttrs(AttributeSet attrs) {
        // Starts with the default hint until updateHint supplies a non-empty one.
        this.hint = UIUtils.getString(R.string.comment_edit_hit);
        UIUtils.setStrokeBackground(this.editText, UIUtils.getColor(R.color.color_EEEEEE), UIUtils.getColor(R.color.color_F8F8F8), 1, UIUtils.getDimensionPixelSize(R.dimen.dimens_2dp));
        final Drawable icon = this.getResources().getDrawable(R.drawable.ic_comment_input);
        this.editText.setFocusable(true);
        // Focus is requested as soon as the bar is set up.
        this.editText.requestFocus();
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = TextUtils.isEmpty(s);
                // The input icon shows only while the field is empty.
                UIUtils.setCompoundDrawable(CommentLayout.this.editText, isEmpty ? icon : null, 0);
                // The field's hint is reset on every edit, so an empty hint set through updateHint
                // lasts only until the next text change.
                CommentLayout.this.setHint(CommentLayout.this.hint);
                UIUtils.updateEditText(CommentLayout.this.editText);
                // Only the colour changes, grey when empty and dark otherwise, and the send button
                // stays enabled.
                if (isEmpty) {
                    CommentLayout.this.send.setTextColor(UIUtils.getColor(R.color.color_c7c7c7));
                } else {
                    CommentLayout.this.send.setTextColor(UIUtils.getColor(R.color.color_303030));
                }

            }
        });
        this.send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                this.hideKeyboard();
                if (this.actionListener != null) {
                    // The tag is the reply target. If no tag is set, the listener receives null.
                    this.actionListener.onActionClick((Comment) this.getTag());
                }
            default:
        }
    }

    /**
     * An empty hint is shown but not stored, so the previous stored hint comes back on the next
     * edit.
     */
    public void updateHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            this.hint = hint;
        }

        this.setHint(hint);
    }

    public void setIActionListener(CommentLayout.IActionListener<Comment> listener) {
        this.actionListener = listener;
    }

    public void clearInput() {
        // Clearing the tag means the next send carries no reply target.
        this.setTag(null);
        this.editText.setText("");
        this.enableSend();
    }

    /**
     * Empties the field and enables sending again; unlike clearInput the reply target (the tag)
     * is kept.
     */
    public void reset() {
        this.editText.setText("");
        this.enableSend();
    }

    public void enableSend() {
        // Turns both the send button and the text field back on.
        this.send.setEnabled(true);
        this.editText.setEnabled(true);
    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    public EditText getEditText() {
        return this.editText;
    }

    public void hideKeyboard() {
        // Uses the application context, so hiding the keyboard does not keep a reference to the
        // activity.
        SysUtils.hideSoftInput(this.getContext().getApplicationContext(), this.editText);
    }

    public void showKeyboard() {
        SysUtils.showSoftInput(this.getContext().getApplicationContext(), this.editText);
    }

    public interface IActionListener<T> {
        void onActionClick(T item);
    }
}
