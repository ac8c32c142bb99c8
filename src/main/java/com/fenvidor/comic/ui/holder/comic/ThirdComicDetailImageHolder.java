/*
 * Image holder for a ThirdComicDetailAdapter that adds page pairing when it loads an image. The
 * item layout is chosen once, at creation, from the adapter's orientation.
 */
package com.fenvidor.comic.ui.holder.comic;

import android.view.View;
import android.view.ViewGroup;

import com.fenvidor.comic.R;
import com.fenvidor.comic.features.comic.detail.ComicDetailImageUtils;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.ui.adapter.comic.ThirdComicDetailAdapter;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.ViewHolderUtils;

public class ThirdComicDetailImageHolder extends ComicDetailImageHolder {
    /**
     * Keeps the adapter as its own type so that getImageAt, getPairedPages and isRightPage can be
     * called.
     */
    private ThirdComicDetailAdapter adapter2;

    public static ThirdComicDetailImageHolder create(ThirdComicDetailAdapter adapter, ViewGroup parent) {
        return new ThirdComicDetailImageHolder(adapter, ViewHolderUtils.inflate(parent,
                adapter.isVertical() ? R.layout.holder_comic_vertical_image : R.layout.holder_comic_horizontal_image));
    }

    public ThirdComicDetailImageHolder(ThirdComicDetailAdapter adapter, View itemView) {
        super(adapter, itemView);
        adapter2 = adapter;
    }

    @Override
    public void bindData(int pos) {
        ComicImage image = adapter2.getImageAt(pos);
        // When no image exists at this position, the views keep whatever a previous binding left
        // in them.
        if (image != null) {
            if (adapter2.isVertical() && adapter2.isFirstTraditional()) {
                // The splitter shows only in vertical mode when the adapter reports
                // isFirstTraditional; otherwise it is removed from layout.
                UIUtils.setVisibility(imageSplitter, View.VISIBLE);
            } else {
                UIUtils.setVisibility(imageSplitter, View.GONE);
            }

            // Passes the paired pages and whether this position is a right page so the loader can
            // place the page; the placeholder matches the reading orientation.
            ComicDetailImageUtils.loadImage(imageView.getContext(), image, adapter2.getPairedPages(), adapter2.isRightPage(pos), imageView,
                    adapter2.isVertical() ? R.drawable.placeholder_192_192_gray : R.drawable.placeholder_192_192_black, null);
        }
    }
}
