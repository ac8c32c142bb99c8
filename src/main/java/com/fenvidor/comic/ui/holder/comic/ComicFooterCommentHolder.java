/*
 * Fills the footer row under a comic with its like state and count, a comment summary and up to
 * three root comments. bindData resolves the ComicDetail through adapter.findDetailIndex for the
 * bind position. The click listener instead resolves the comic again from getAdapterPosition. A
 * like tap flips the icon at once and passes the previous state to a LikeController that is
 * created on first use. Comment taps open the comment list. onLikeChanged updates the like views
 * only when the target id matches the comic in this row.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comic.model.ComicDetail;
import com.fenvidor.comic.features.comment.CommentTracker;
import com.fenvidor.comic.features.comment.controller.LikeController;
import com.fenvidor.comic.launch.LaunchComment;
import com.fenvidor.comic.listener.OnLikeListener;
import com.fenvidor.comic.rest.model.Comic;
import com.fenvidor.comic.rest.model.Comment;
import com.fenvidor.comic.rest.model.CommentFloorList;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.ui.listener.OnSingleClickListener;
import com.fenvidor.comic.ui.view.comic.ComicFooterCommentItemView;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.comic.util.ViewHolderUtils;

import java.util.List;

public class ComicFooterCommentHolder extends BaseViewHolder implements OnLikeListener {

	public static ComicFooterCommentHolder create(ComicDetailAdapter adapter, ViewGroup parent) {
		return new ComicFooterCommentHolder(adapter, ViewHolderUtils.inflate(parent, R.layout.holder_comic_comment));
	}

	/**
	 * Bound fields are package-private because the binding class assigns them directly.
	 */
	@BindView(R.id.tv_like_count)
	TextView tvLikeCount;

	@BindView(R.id.iv_like)
	ImageView ivLike;
	@BindView(R.id.iv_anim_like)
	ImageView ivAnimLike;
	@BindView(R.id.layout_like)
	LinearLayout layoutLike;

	@BindView(R.id.layout_comment)
	LinearLayout layoutComment;
	@BindView(R.id.tv_add_comment)
	TextView tvAddComment;
	@BindView(R.id.layout_comment1)
	ComicFooterCommentItemView layoutComment1;
	@BindView(R.id.layout_comment2)
	ComicFooterCommentItemView layoutComment2;
	@BindView(R.id.layout_comment3)
	ComicFooterCommentItemView layoutComment3;
	@BindView(R.id.tv_comment_more)
	TextView tvCommentMore;
	@BindView(R.id.bottom_divider)
	View bottomDivider;

	private ComicDetailAdapter adapter;
	/**
	 * Null until the first like tap, then reused for later taps.
	 */
	private LikeController likeController;

	public ComicFooterCommentHolder(ComicDetailAdapter adapter, View itemView) {
		super(itemView);
		// Binding must run before the listeners are attached, because the view fields are null
		// until it does.
		ButterKnife.bind(this, itemView);
		this.adapter = adapter;
		// All three views share one listener, which dispatches on the clicked view's id.
		layoutLike.setOnClickListener(clickListener);
		layoutComment.setOnClickListener(clickListener);
		tvCommentMore.setOnClickListener(clickListener);
	}

	/**
	 * Instance initializers run before the constructor body after super(), so this listener
	 * already exists when the constructor attaches it.
	 */
	private OnSingleClickListener clickListener = new OnSingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			// The comic is resolved at click time, so a recycled holder acts on the comic it shows
			// now; if no detail is found, the click is ignored.
			Comic comic = getCurrentComic();
			if (comic != null) {
				switch (v.getId()) {
					case R.id.layout_like:
						// The icon flips before the request, and updateLike receives the state
						// before the tap: an unliked comic becomes selected and updateLike gets
						// false.
						boolean beforeLiked = ivLike.isSelected();
						ivLike.setSelected(!beforeLiked);
						UIUtils.playLikeAnimation(itemView.getContext(), ivLike, ivAnimLike);
						UIUtils.updateLikeCount(null, comic);
						if (likeController == null) {
							likeController = new LikeController(itemView.getContext());
						}
						likeController.updateLike(beforeLiked, "comic", comic.getId(), 0,
								"ComicPage");
						break;
					// Both ids fall through to the same comment-list launch.
					case R.id.tv_comment_more:
					case R.id.layout_comment:
						CommentTracker.trackCommentList();

						LaunchComment.create().setCommentId(comic.getId()).setTargetTitle("comic").setTargetId(
								comic.getCommentCount()).setSource(comic.getTitle()).launch(itemView.getContext());
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	public void bindData(int position) {
		ComicDetail comicDetail = Utility.getOrNull(adapter.getDetails(), adapter.findDetailIndex(position));
		if (comicDetail != null) {
			// Visibility must be restored because the else branch hides rows that have no detail.
			UIUtils.setVisibility(itemView, View.VISIBLE);
			Comic comic = comicDetail.getComic();
			List<CommentFloorList> floorLists = comicDetail.getCommentFloorLists();

			if (comic != null) {
				// Zero likes shows a hint string instead of a count.
				if (comic.getLikeCount() > 0) {
					tvLikeCount.setText(UIUtils.formatString(R.string.comic_footer_comment_like_count, comic.getLikeCount()));
				} else {
					tvLikeCount.setText(UIUtils.getString(R.string.comic_footer_no_like_hint));
				}
				ivLike.setSelected(comic.isLiked());

				long commentCount = comic.getCommentCount();
				// Either condition shows the empty text; a comic with count 5 but no floor lists
				// still shows the no-comment text and hides the divider and "more" link.
				if (Utility.size(floorLists) == 0 || commentCount == 0) {
					tvAddComment.setText(UIUtils.getString(R.string.comic_comment_with_no_comment));
					UIUtils.setVisibility(tvCommentMore, View.GONE);
					UIUtils.setVisibility(bottomDivider, View.GONE);
				} else {
					tvAddComment.setText(UIUtils.getString(R.string.comic_comment));
					UIUtils.setVisibility(bottomDivider, View.VISIBLE);
					// Up to three comments fit the three slots; a count of 7 shows the "more" link
					// with 7 formatted into it.
					if (commentCount <= 3) {
						UIUtils.setVisibility(tvCommentMore, View.GONE);
					} else {
						UIUtils.setVisibility(tvCommentMore, View.VISIBLE);
						tvCommentMore.setText(UIUtils.formatString(R.string.comic_footer_comment_more, commentCount));
					}
				}
			} else {
				tvLikeCount.setText(UIUtils.getString(R.string.comic_footer_no_like_hint));
				UIUtils.setVisibility(tvCommentMore, View.GONE);
			}
			// Runs even when the comic is null, so the slots depend only on floorLists.
			bindComments(floorLists);
		} else {
			UIUtils.setVisibility(itemView, View.GONE);
		}
	}

	/**
	 * Fills three fixed slots with the roots of the first three floor lists; a missing list passes
	 * null to setComment, and lists after the third are ignored.
	 */
	private void bindComments(List<CommentFloorList> floorLists) {
		CommentFloorList floorList1 = Utility.getOrNull(floorLists, 0);
		CommentFloorList floorList2 = Utility.getOrNull(floorLists, 1);
		CommentFloorList floorList3 = Utility.getOrNull(floorLists, 2);

		Comment comment1 = floorList1 == null ? null : floorList1.getRoot();
		Comment comment2 = floorList2 == null ? null : floorList2.getRoot();
		Comment comment3 = floorList3 != null ? floorList3.getRoot() : null;

		layoutComment1.setComment(comment1);
		layoutComment2.setComment(comment2);
		layoutComment3.setComment(comment3);

	}

	private Comic getCurrentComic() {
		// The current adapter position, which can differ from the position passed to bindData
		// after the data changes.
		int position = getAdapterPosition();
		ComicDetail comicDetail = Utility.getOrNull(adapter.getDetails(), adapter.findDetailIndex(position));

		return comicDetail == null ? null : comicDetail.getComic();
	}

	@Override
	public void onLikeChanged(long targetId, boolean isLiked) {
		Comic comic = getCurrentComic();
		// Like events for other ids are ignored, and the count text is read from the comic's
		// current getLikeCount.
		if (comic != null && comic.getId() == targetId) {
			ivLike.setSelected(isLiked);
			if (comic.getLikeCount() > 0) {
				tvLikeCount.setText(UIUtils.formatString(R.string.comic_footer_comment_like_count, comic.getLikeCount()));
			} else {
				tvLikeCount.setText(UIUtils.getString(R.string.comic_footer_no_like_hint));
			}
		}
	}
}
