/*
 * Fluent loader: with makes a new helper and does not keep the context, load stores the address,
 * and into hands that address to the drawee.
 */
package com.fenvidor.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads an image address into a Fresco drawee: with(context).load(url).into(view).
 */
public class FrescoImageHelper {

    private String url;

    private FrescoImageHelper() {
    }

    public static FrescoImageHelper with(Context context) {
        return new FrescoImageHelper();
    }

    public FrescoImageHelper load(String url) {
        this.url = url;
        return this;
    }

    public void into(SimpleDraweeView draweeView) {
        if (draweeView == null) {
            return;
        }
        // A null or empty url passes a null Uri to the drawee, so Uri.parse is never called on
        // null or empty text.
        draweeView.setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
    }
}
