package com.fenvidor.comic.ui;

import android.widget.ImageView;

/**
 * Plays a row of drawables in an ImageView, one frame every duration ms, once or in a loop. It
 * starts as soon as it is created.
 */
public class FrameAnimation {

    private final ImageView imageView;
    private final int[] frameRes;
    private final int duration;
    private final boolean repeat;
    private AnimationListener animationListener;

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean repeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.repeat = repeat;
        // Posted, so a listener set right after construction still sees the start.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
                play(0);
            }
        });
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    private void play(final int index) {
        if (frameRes == null || frameRes.length == 0) {
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
            return;
        }
        if (frameRes[index] != 0) {
            imageView.setImageResource(frameRes[index]);
        }
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (index == frameRes.length - 1) {
                    if (repeat) {
                        if (animationListener != null) {
                            animationListener.onAnimationRepeat();
                        }
                        play(0);
                    } else if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                } else {
                    play(index + 1);
                }
            }
        }, duration);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }
}
