/*
 * Shows one comic page image in a list row. The factory picks a vertical or horizontal layout from
 * the adapter's orientation, and the constructor finds the image and splitter views and sets a
 * minimum image height. bindData looks up the image for the position, shows or hides the splitter,
 * and passes loading to ComicDetailImageUtils with a placeholder that depends on orientation.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comic.detail.ComicDetailImageUtils;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.ui.adapter.comic.ComicDetailAdapter;
import com.fenvidor.comic.ui.holder.BaseViewHolder;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;
import com.fenvidor.library.util.log.Log;

public class ComicDetailImageHolder extends BaseViewHolder {

	private static final String TAG = ComicDetailAdapter.class.getSimpleName();

	public static ComicDetailImageHolder create(ComicDetailAdapter adapter, ViewGroup parent) {
		// Orientation is read once here, so the inflated layout matches isVertical() at creation,
		// while bindData rereads isVertical() on every bind.
		return new ComicDetailImageHolder(adapter, ViewHolderUtils.inflate(parent, adapter.isVertical() ? R.layout.holder_comic_vertical_image : R.layout.holder_comic_horizontal_image));
	}

	SimpleDraweeView imageView;
	View imageSplitter;

	private ComicDetailAdapter adapter;

	public ComicDetailImageHolder(ComicDetailAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		imageView = findView(R.id.comic_image);
		imageSplitter = findView(R.id.image_splitter);
		// The row keeps at least this height while the image view has no content yet.
		imageView.setMinimumHeight(ComicDetailImageUtils.minImageHeight);
	}

	@Override
	public void bindData(final int position) {
		ComicImage image = adapter.getImageAt(position);
		// A null image leaves the recycled views exactly as the previous bind left them.
		if (image != null) {
			boolean needSplit = adapter.isVertical() && adapter.isFirstTraditional();
			// Both branches set visibility, so a recycled row never keeps a splitter from an
			// earlier bind.
			if (needSplit) {
				UIUtils.setVisibility(imageSplitter, View.VISIBLE);
			} else {
				UIUtils.setVisibility(imageSplitter, View.GONE);
			}
			// Vertical mode uses the gray placeholder and horizontal mode the black one.
			ComicDetailImageUtils.loadOrFetchImage(itemView.getContext(),
					image,
					imageView,
					adapter.isVertical() ? R.drawable.placeholder_192_192_gray : R.drawable.placeholder_192_192_black,
					null);
			// Width and height can still be 0 here if the view has not been laid out yet.
			if (Log.isEnabled()) {
				Log.debug(TAG, "refreshComicImage url : ", image.getUrl(),
						"imageView height : ", imageView.getHeight(), " width : ", imageView.getWidth());
			}
		}
	}
}
