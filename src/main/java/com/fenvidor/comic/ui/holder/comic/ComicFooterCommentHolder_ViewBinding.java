/*
 * Connects each view field of ComicFooterCommentHolder to the view with the matching id inside
 * source. Each ButterKnife lookup is a required one, so it fails if the id is missing or the view
 * has the wrong type, and the quoted field name appears in that error. unbind sets every field to
 * null and drops the target, and a second call throws.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.view.comic.ComicFooterCommentItemView;

public class ComicFooterCommentHolder_ViewBinding<T extends ComicFooterCommentHolder> implements Unbinder {

	/**
	 * Holds the holder until unbind, and null means the bindings are already cleared.
	 */
	protected T target;

	public ComicFooterCommentHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'",
				TextView.class);
		target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
		target.ivAnimLike = Utils.findRequiredViewAsType(source, R.id.iv_anim_like, "field 'ivAnimLike'",
				ImageView.class);
		target.layoutLike = Utils.findRequiredViewAsType(source, R.id.layout_like, "field 'layoutLike'",
				LinearLayout.class);
		target.layoutComment = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'layoutComment'",
				LinearLayout.class);
		target.tvAddComment = Utils.findRequiredViewAsType(source, R.id.tv_add_comment, "field 'tvAddComment'",
				TextView.class);
		target.layoutComment1 = Utils.findRequiredViewAsType(source, R.id.layout_comment1, "field 'layoutComment1'",
				ComicFooterCommentItemView.class);
		target.layoutComment2 = Utils.findRequiredViewAsType(source, R.id.layout_comment2, "field 'layoutComment2'",
				ComicFooterCommentItemView.class);
		target.layoutComment3 = Utils.findRequiredViewAsType(source, R.id.layout_comment3, "field 'layoutComment3'",
				ComicFooterCommentItemView.class);
		target.tvCommentMore = Utils.findRequiredViewAsType(source, R.id.tv_comment_more, "field 'tvCommentMore'",
				TextView.class);
		// Uses the untyped lookup because bottomDivider is declared as a plain View.
		target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Makes unbind one-shot, since target is null after the first call.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.tvLikeCount = null;
		target.ivLike = null;
		target.ivAnimLike = null;
		target.layoutLike = null;
		target.layoutComment = null;
		target.tvAddComment = null;
		target.layoutComment1 = null;
		target.layoutComment2 = null;
		target.layoutComment3 = null;
		target.tvCommentMore = null;
		target.bottomDivider = null;

		// Cleared last, so a repeated call reaches the check above.
		this.target = null;
	}
}
