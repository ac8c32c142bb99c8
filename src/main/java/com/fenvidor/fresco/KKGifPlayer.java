package com.fenvidor.fresco;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Plays an animated image (GIF/WebP) in a Fresco drawee: with(context).load(uri).playPolicy(p).into(view).
 * Auto_Always starts the animation as soon as it is loaded; Manual leaves it still until the
 * drawee's animatable is started.
 */
public class KKGifPlayer {

    public enum PlayPolicy {
        Auto_Always,
        Manual
    }

    private Uri uri;
    /**
     * Unless playPolicy is called, animations start on their own.
     */
    private PlayPolicy playPolicy = PlayPolicy.Auto_Always;

    private KKGifPlayer() {
    }

    public static KKGifPlayer with(Context context) {
        return new KKGifPlayer();
    }

    public KKGifPlayer load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public KKGifPlayer playPolicy(PlayPolicy playPolicy) {
        this.playPolicy = playPolicy;
        return this;
    }

    public void into(SimpleDraweeView draweeView) {
        // A null view is ignored, so nothing is loaded.
        if (draweeView == null) {
            return;
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(playPolicy == PlayPolicy.Auto_Always)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
    }
}
