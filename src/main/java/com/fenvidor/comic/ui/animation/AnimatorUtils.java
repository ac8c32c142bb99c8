package com.fenvidor.comic.ui.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Ready-made view animations.
 */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    /**
     * An endless, even turn of the view around its centre: one full turn every duration ms,
     * starting after startOffset ms. The caller attaches it to the view.
     */
    public static Animation createRotateAnimation(long startOffset, long duration, View view) {
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setStartOffset(startOffset);
        rotation.setDuration(duration);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setRepeatMode(Animation.RESTART);
        return rotation;
    }
}
