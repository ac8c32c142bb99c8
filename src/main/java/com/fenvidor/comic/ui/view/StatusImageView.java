/*
 * Shows a different image for each integer status, looked up in a map from status to resource id
 * that putStatusImage fills. setStatus loads the mapped resource only when the status actually
 * changes. Entries flagged as GIFs go through the GIF player, and the rest are set as a plain
 * resource.
 */
package com.fenvidor.comic.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenvidor.fresco.KKGifPlayer;

public class StatusImageView extends SimpleDraweeView {

    /**
     * Starts at -1, so the first setStatus with any other value loads an image, while an initial
     * setStatus(-1) does nothing.
     */
    private int                          status = -1;
    private SparseArray<StatusImage>     statusImages;

    public StatusImageView(Context context) {
        super(context);
    }

    public StatusImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StatusImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public StatusImageView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }


    public void putStatusImage(int status, int resid) {
        putStatusImage(status, resid, false);
    }

    public void putStatusImage(int status, int resid, boolean isGif) {
        if (statusImages == null) {
            statusImages = new SparseArray<StatusImage>();
        }
        // A second put for the same status replaces the earlier entry. The new image is not shown
        // until setStatus moves to that status from a different one.
        statusImages.put(status, new StatusImage(resid, isGif));
    }

    public void setStatus(int status) {
        if (status != this.status) {
            this.status = status;
            if (statusImages != null) {
                StatusImage statusImage = statusImages.get(status);
                if (statusImage != null) {
                    if (statusImage.isGif) {
                        KKGifPlayer.with(getContext())
                                .load(Uri.parse("res://" + getContext().getPackageName() + "/" + statusImage.resId))
                                .playPolicy(KKGifPlayer.PlayPolicy.Auto_Always)
                                .into(this);
                    } else {
                        setActualImageResource(statusImage.resId);
                    }
                } else {
                    // A status with no entry, or no map at all, falls back to resource id 0.
                    setActualImageResource(0);
                }
            } else {
                setActualImageResource(0);
            }

        }
    }

    public int getStatus() {
        return status;
    }

    public static class StatusImage {
        public int     resId;
        public boolean isGif;

        public StatusImage(int resId, boolean isGif) {
            this.resId = resId;
            this.isGif = isGif;
        }
    }
}
