package com.fenvidor.comic.ui.animation;

import com.fenvidor.comic.R;

/**
 * Activity transitions for overridePendingTransition: the animation of the screen that comes
 * in, of the one that goes out, and of a screen that stays in place underneath.
 */
public enum ActivityAnimation {

    FADE(android.R.anim.fade_in, android.R.anim.fade_out),
    SLIDE_BOTTOM(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

    public final int enterAnim;
    public final int exitAnim;
    public final int stayAnim = R.anim.activity_stay;

    ActivityAnimation(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }
}
