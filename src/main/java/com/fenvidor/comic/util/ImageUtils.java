package com.fenvidor.comic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.comic.XMApp;

import java.io.File;

/**
 * Bitmap and drawee helpers.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean isRecycled(Bitmap bitmap) {
        // Null counts as recycled, so callers need only one check.
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Frees the bitmap's pixels; null and already recycled bitmaps are left alone.
     */
    public static void recycle(Bitmap bitmap) {
        if (!isRecycled(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Bytes the bitmap's pixels take, 0 for none.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (isRecycled(bitmap)) {
            return 0;
        }
        // For example, a 100x200 ARGB_8888 bitmap has 400 row bytes, so it takes 400*200 = 80,000
        // bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Shows the resource centred while the drawee's image loads; 0 keeps the current placeholder.
     */
    public static void setPlaceholderImage(SimpleDraweeView imageView, int placeholderRes) {
        if (imageView != null && placeholderRes != 0) {
            imageView.getHierarchy().setPlaceholderImage(placeholderRes, ScalingUtils.ScaleType.CENTER);
        }
    }

    /**
     * Draws the drawable into a new ARGB bitmap of its intrinsic size (1x1 when it has none).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // An immutable copy, so the caller can recycle it without touching the drawable's own
        // bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            return source.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Drawables without an intrinsic size report -1. Clamping to 1 keeps createBitmap from
        // throwing on sizes of 0 or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This leaves the drawable's bounds at this size.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Where an image saved under this name is kept: <app files>/images/<name>.png.
     */
    public static String getImagePath(String name) {
        // Needs the application instance to exist.
        File dir = new File(XMApp.getInstance().getFilesDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is used as given, so "cover" becomes .../images/cover.png.
        return new File(dir, name + ".png").getAbsolutePath();
    }
}
