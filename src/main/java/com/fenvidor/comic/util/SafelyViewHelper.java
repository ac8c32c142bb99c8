/*
 * Null-guarded wrappers over nineoldandroids ViewHelper: each call does nothing for a null view,
 * and the translation helper moves the view vertically (Y).
 */
package com.fenvidor.comic.util;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class SafelyViewHelper {
    public static void setAlphaSafely(View view, float alpha) {
        if (view != null) {
            ViewHelper.setAlpha(view, alpha);
        }
    }

    public static void setTranslationSafely(View view, float translationX) {
        if (view != null) {
            ViewHelper.setTranslationY(view, translationX);
        }
    }
}
