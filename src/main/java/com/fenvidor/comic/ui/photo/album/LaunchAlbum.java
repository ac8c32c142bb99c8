package com.fenvidor.comic.ui.photo.album;

import android.app.Activity;
import android.content.Intent;

import com.fenvidor.comic.ui.photo.CropParam;

/**
 * Opens the album to pick images; the pick comes back to the activity's onActivityResult with
 * REQUEST_CODE and is read with AlbumActivity.getResultImages.
 */
public class LaunchAlbum {

    public static final int REQUEST_CODE = 2101;

    static final String EXTRA_MULTI_SELECT = "album_multi_select";
    static final String EXTRA_MAX_COUNT = "album_max_count";
    static final String EXTRA_CROP = "album_crop";

    private boolean multiSelect;
    private int maxCount = 1;
    private final CropParam crop = new CropParam();

    public static LaunchAlbum create() {
        return new LaunchAlbum();
    }

    public LaunchAlbum multiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public LaunchAlbum maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public LaunchAlbum needCrop(boolean needCrop) {
        crop.setNeedCrop(needCrop);
        return this;
    }

    public LaunchAlbum cropMode(int cropMode) {
        crop.setCropMode(cropMode);
        return this;
    }

    public LaunchAlbum aspectX(int aspectX) {
        crop.setAspectX(aspectX);
        return this;
    }

    public LaunchAlbum aspectY(int aspectY) {
        crop.setAspectY(aspectY);
        return this;
    }

    public LaunchAlbum outputSize(int outputSize) {
        crop.setOutputSize(outputSize);
        return this;
    }

    public void launch(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(EXTRA_MULTI_SELECT, multiSelect);
        intent.putExtra(EXTRA_MAX_COUNT, Math.max(1, maxCount));
        intent.putExtra(EXTRA_CROP, crop);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
