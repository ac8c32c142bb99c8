package com.fenvidor.comic.ui.photo.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenvidor.comic.R;
import com.fenvidor.comic.ui.BaseActivity;
import com.fenvidor.comic.ui.photo.CropParam;
import com.fenvidor.comic.util.UIUtils;

import java.io.File;

/**
 * A screen without a face of its own: it hands the shot to the device's camera app, crops the
 * photo when asked and returns its path. Without a camera app it says so and returns nothing.
 */
public class CameraActivity extends BaseActivity {

    static final String EXTRA_RESULT_PATH = "camera_result_path";
    private static final String STATE_PHOTO_PATH = "camera_photo_path";
    private static final int REQUEST_CAPTURE = 1;

    /**
     * The path of the photo taken, or null when the result is not a camera result.
     */
    public static String getResultPath(int requestCode, int resultCode, Intent data) {
        if (requestCode != LaunchCamera.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getStringExtra(EXTRA_RESULT_PATH);
    }

    private CropParam crop;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        crop = getIntent().getParcelableExtra(LaunchCamera.EXTRA_CROP);
        if (crop == null) {
            crop = new CropParam();
        }
        if (savedInstanceState != null) {
            // Back from the camera app after this screen was recreated.
            photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
            return;
        }
        File dir = getExternalFilesDir("camera");
        if (dir == null) {
            dir = new File(getFilesDir(), "camera");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (capture.resolveActivity(getPackageManager()) == null) {
            UIUtils.showToast(R.string.camera_unavailable, 0);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        String path = null;
        if (resultCode == RESULT_OK && photoPath != null && new File(photoPath).length() > 0) {
            path = crop.crop(this, photoPath);
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_PATH, path);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
