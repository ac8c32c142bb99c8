/*
 * A list row showing one comic search result: title, tags, author, intro, update label, cover and
 * an action button. getLayoutResId names the row's layout, and initViews looks up its child views
 * into the fields. Every setter writes straight into those views, so they work only after
 * initViews has assigned them. applyStyle switches the row between two size presets and sets the
 * cover's top gap from the list position. Callers load the cover image through getCoverView and
 * supply the button's click handling with setActionListener.
 */
package com.fenvidor.comic.features.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.BaseRelativeLayout;
import com.fenvidor.comic.util.UIUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ComicSearchResultItemView extends BaseRelativeLayout {

    private TextView tagsView;

    private TextView updateView;

    /**
     * Public, unlike the other child views, so code outside the row can reach the title directly.
     */
    public TextView titleView;

    private TextView authorView;

    private TextView introView;

    private SimpleDraweeView coverView;

    private QMUIRoundButton actionButton;

    public ComicSearchResultItemView(Context context) {
        super(context);
    }

    public ComicSearchResultItemView(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
    }

    public ComicSearchResultItemView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.listitem_search_result_comic_item;
    }

    @Override
    protected void setAttrs(AttributeSet mAttrs) {

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.topic_name);
        tagsView = (TextView) findViewById(R.id.tv_topic_category);
        authorView = (TextView) findViewById(R.id.topic_author);
        introView = (TextView) findViewById(R.id.topic_intro);
        updateView = (TextView) findViewById(R.id.new_episode);
        coverView = (SimpleDraweeView) findViewById(R.id.topic_cover);
        // The action button is a QMUI round button, and its text and visibility are set through
        // setActionText and setActionTextVisibility.
        actionButton = (QMUIRoundButton) findViewById(R.id.read_rb);
    }

    public void setActionListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }

    /**
     * When isWhiteStyle is true, the row uses the larger preset: a 17sp title, a 16dp tag margin,
     * a 112x148dp cover and up to 3 intro lines. When it is false, the row uses 16sp, 5dp,
     * 100x132dp and 2 lines. Only position 0 gets a 12dp cover top margin, and every other row
     * gets 16dp.
     */
    public void applyStyle(boolean isWhiteStyle, int position) {
        titleView.setTextSize(
                isWhiteStyle ? 17 : 16);
        UIUtils.setTopMargin(coverView,
                UIUtils.getDimensionPixelSize(position == 0 ? R.dimen.dimens_12dp
                        : R.dimen.dimens_16dp));
        UIUtils.setTopMargin(tagsView, UIUtils.getDimensionPixelSize(isWhiteStyle ? R.dimen.dimens_16dp
                : R.dimen.dimens_5dp));
        // Width and height are written into the cover's existing layout params in place.
        coverView.getLayoutParams().width = UIUtils
                .getDimensionPixelSize(isWhiteStyle ? R.dimen.dimens_112dp
                        : R.dimen.dimens_100dp);
        coverView.getLayoutParams().height = UIUtils
                .getDimensionPixelSize(isWhiteStyle ? R.dimen.dimens_148dp
                        : R.dimen.dimens_132dp);
        // The intro colour is the same for both presets.
        introView.setTextColor(UIUtils.getColor(R.color.color_666666));
        introView.setMaxLines(isWhiteStyle ? 3 : 2);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTags(String tags) {
        tagsView.setText(tags);
    }

    public void setUpdate(String update) {
        updateView.setText(update);
    }

    /**
     * false uses GONE rather than INVISIBLE, so the hidden label frees its space in the row.
     */
    public void setUpdateVisibility(boolean visibility) {
        updateView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setAuthor(String author) {
        authorView.setText(author);
    }

    public void setIntro(String intro) {
        introView.setText(intro);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    /**
     * As with the update label, a hidden button is GONE and takes no space.
     */
    public void setActionTextVisibility(boolean visibility) {
        actionButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public SimpleDraweeView getCoverView() {
        return coverView;
    }

}
