package com.fenvidor.comic.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fenvidor.comic.R;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.util.UIUtils;
import com.squareup.picasso.Picasso;

/**
 * Loads list and cover images: drawee views through Fresco (ImageLoadManager), plain image views
 * through Picasso, each with a grey placeholder until the image arrives. Nothing is loaded for a
 * closed screen or an empty address.
 */
public class TreatedImageLoader {

    private static volatile TreatedImageLoader instance;

    public static TreatedImageLoader getInstance() {
        if (instance == null) {
            synchronized (TreatedImageLoader.class) {
                if (instance == null) {
                    instance = new TreatedImageLoader();
                }
            }
        }
        return instance;
    }

    private TreatedImageLoader() {
    }

    public static void loadImage(Context context, ImageView imageView, String url) {
        load(context, imageView, url, R.drawable.placeholder_192_192_gray);
    }

    /**
     * A topic's large cover, shown on a dark placeholder.
     */
    public static void loadCoverImage(Context context, ImageView imageView, String url) {
        load(context, imageView, url, R.drawable.placeholder_192_192_black);
    }

    private static void load(Context context, ImageView imageView, String url, int placeholder) {
        // With an invalid context nothing is loaded, and the view is left as it is.
        if (imageView == null || UIUtils.isContextInvalid(context)) {
            return;
        }
        // Setting the placeholder replaces whatever image a reused view still shows.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        if (imageView instanceof SimpleDraweeView) {
            // The placeholder serves both while loading and on failure, as with Picasso below.
            ImageLoadManager.getInstance().loadImage((SimpleDraweeView) imageView, url, placeholder,
                    placeholder, 0, ImageRequest.RequestLevel.FULL_FETCH, null, null);
        } else {
            // Picasso shows the placeholder until the image arrives and again if loading fails.
            Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }
}
