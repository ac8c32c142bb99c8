/*
 * Binds the ten view fields of ComicDetailActivity from a root view, and clears them again on
 * unbind, using ButterKnife's helpers. The constructor looks up each id. findRequiredView throws
 * when an id is absent, with the field name in its message, and the AsType variant also checks the
 * view's class. unbind nulls every field and then the target, so a second call fails.
 */
package com.fenvidor.comic.features.comic.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.comic.ComicBottomView;
import com.fenvidor.comic.ui.view.comic.ComicCommentView;
import com.fenvidor.library.ui.view.ZoomableRecyclerView;

public class ComicDetailActivity_ViewBinding<T extends ComicDetailActivity> implements Unbinder {
    /**
     * Held until unbind, and the only link back to the activity.
     */
    protected T target;

    public ComicDetailActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup searches under source, and the quoted name appears in the error when the
        // view is missing.
        target.mActionBar = Utils.findRequiredView(source, R.id.toolbar_actionbar, "field 'mActionBar'");
        target.mRightButton = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightButton'");
        target.mCenterTitleView = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'mCenterTitleView'", TextView.class);
        target.mVerticalRecyclerView = Utils.findRequiredViewAsType(source, R.id.vertical_recycler_view, "field 'mVerticalRecyclerView'", ZoomableRecyclerView.class);
        target.mHorizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.horizontal_recycler_view, "field 'mHorizontalRecyclerView'", ZoomableRecyclerView.class);
        target.mComicBottomView = Utils.findRequiredViewAsType(source, R.id.tool_bottom, "field 'mComicBottomView'", ComicBottomView.class);
        target.mReadProgressView = Utils.findRequiredViewAsType(source, R.id.read_progress_text, "field 'mReadProgressView'", TextView.class);
        target.mOfflineEntry = Utils.findRequiredView(source, R.id.offline_entry, "field 'mOfflineEntry'");
        target.mNewTipView = Utils.findRequiredView(source, R.id.new_tip, "field 'mNewTipView'");
        target.mComicCommentView = Utils.findRequiredViewAsType(source, R.id.comment_like_content, "field 'mComicCommentView'", ComicCommentView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, a second unbind throws here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActionBar = null;
        target.mRightButton = null;
        target.mCenterTitleView = null;
        target.mVerticalRecyclerView = null;
        target.mHorizontalRecyclerView = null;
        target.mComicBottomView = null;
        target.mReadProgressView = null;
        target.mOfflineEntry = null;
        target.mNewTipView = null;
        target.mComicCommentView = null;

        // Dropping the target releases this binder's reference to the activity.
        this.target = null;
    }
}
