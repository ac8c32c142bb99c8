/*
 * Binds a Banner to the banner page's image. The image is found once in initView, and updateUI
 * loads the banner's picture into it through TreatedImageLoader.
 */
package com.fenvidor.comic.ui.view.banner;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.TreatedImageLoader;
import com.fenvidor.comic.rest.model.Banner;
import com.fenvidor.library.ui.banner.Holder;

/**
 * One page of the home banner (item_banner): the banner's picture.
 */
public class BannerItemHolder extends Holder<Banner> {
    private SimpleDraweeView imageView;

    public BannerItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

    @Override
    public void updateUI(Banner banner) {
        // A null banner leaves the image as it was; otherwise the target title becomes the image's
        // accessibility text.
        if (banner != null) {
            imageView.setContentDescription(banner.getTargetTitle());
            TreatedImageLoader.loadImage(itemView.getContext(), imageView, banner.getPic());
        }
    }
}
