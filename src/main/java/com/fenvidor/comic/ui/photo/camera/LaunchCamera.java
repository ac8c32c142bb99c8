/*
 * Collects crop options into one CropParam through chained setters, then starts CameraActivity for
 * a result and hands it that CropParam as an extra. Callers use create(), then any setters, then
 * launch(activity).
 */
package com.fenvidor.comic.ui.photo.camera;

import android.app.Activity;
import android.content.Intent;

import com.fenvidor.comic.ui.photo.CropParam;

/**
 * Takes a photo with the device's camera app; the photo comes back to the activity's
 * onActivityResult with REQUEST_CODE and is read with CameraActivity.getResultPath.
 */
public class LaunchCamera {

    public static final int REQUEST_CODE = 2102;

    /**
     * Extra key under which launch puts the CropParam; the receiving activity must read it with
     * this same key.
     */
    static final String EXTRA_CROP = "camera_crop";

    /**
     * Each setter writes into this one object, so a later call for the same option replaces the
     * earlier value.
     */
    private final CropParam crop = new CropParam();

    public static LaunchCamera create() {
        return new LaunchCamera();
    }

    public LaunchCamera needCrop(boolean needCrop) {
        crop.setNeedCrop(needCrop);
        return this;
    }

    public LaunchCamera cropMode(int cropMode) {
        crop.setCropMode(cropMode);
        return this;
    }

    public LaunchCamera aspectX(int aspectX) {
        crop.setAspectX(aspectX);
        return this;
    }

    public LaunchCamera aspectY(int aspectY) {
        crop.setAspectY(aspectY);
        return this;
    }

    public LaunchCamera outputSize(int outputSize) {
        crop.setOutputSize(outputSize);
        return this;
    }

    public void launch(Activity activity) {
        // Nothing is started here, so no result with REQUEST_CODE will arrive.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(EXTRA_CROP, crop);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
