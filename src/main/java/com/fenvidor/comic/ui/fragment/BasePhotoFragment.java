/*
 * Lets a fragment get one photo from either the camera or the album through a bottom menu, then
 * hands the result to onPhotoPicked with a path or to onPhotoFailed. The menu choice records which
 * source was used in fromCamera and launches that screen with crop settings from getCrop, falling
 * back to SimpleCrop. onActivityResult reads the result the way that flag says. When the view is
 * destroyed, DialogSecurityManager is asked to dismiss dialogs for the host activity.
 */
package com.fenvidor.comic.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.fenvidor.comic.R;
import com.fenvidor.comic.manager.DialogSecurityManager;
import com.fenvidor.comic.ui.dialog.CustomDialog;
import com.fenvidor.comic.ui.photo.ICrop;
import com.fenvidor.comic.ui.photo.SimpleCrop;
import com.fenvidor.comic.ui.photo.album.AlbumActivity;
import com.fenvidor.comic.ui.photo.album.ImageInfo;
import com.fenvidor.comic.ui.photo.album.LaunchAlbum;
import com.fenvidor.comic.ui.photo.camera.CameraActivity;
import com.fenvidor.comic.ui.photo.camera.LaunchCamera;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.Utility;

public abstract class BasePhotoFragment extends BaseFragment {
    /**
     * Read in onActivityResult to choose the result reader; it is not written to the saved state,
     * so a recreated fragment starts with false, the album reader.
     */
    private boolean fromCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or null data calls neither hook.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String path = null;
            if (fromCamera) {
                // requestCode is not checked here; it is passed on to the result readers.
                path = CameraActivity.getResultPath(requestCode, resultCode, data);
            } else {
                // Only the first image is used, matching the album's launch with a maximum of one.
                ImageInfo info = Utility.getOrNull(AlbumActivity.getResultImages(requestCode, resultCode, data), 0);
                // An unreadable file leaves path null, which ends in onPhotoFailed.
                if (info != null && FileUtils.canReadFile(info.getFile())) {
                    path = info.getFile().getAbsolutePath();
                }
            }
            // Null and empty paths both count as failure.
            if (TextUtils.isEmpty(path)) {
                onPhotoFailed();
            } else {
                onPhotoPicked(path);
            }
        }
    }

    public abstract void onPhotoPicked(String path);

    public abstract void onPhotoFailed();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        DialogSecurityManager.getInstance().dismissDialogsForContext(getActivity());
        super.onDestroyView();
    }

    public void showPhotoDialog() {
        final CustomDialog.Builder builder = CustomDialog.Builder.create(getActivity(), R.layout.three_item_bottom_menu);
        builder.setTextById(R.id.item_first, R.string.take_photo);
        builder.setTextById(R.id.item_second, R.string.album_photo);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel item falls to default and only closes the menu.
                switch (v.getId()) {
                    case R.id.item_first:
                        takePhoto();
                        break;
                    case R.id.item_second:
                        pickFromAlbum();
                        break;
                    default:
                        break;
                }
                // The menu closes after every click, whichever item was chosen.
                builder.dismiss();
            }
        };
        builder.setGravity(Gravity.BOTTOM)
                .setWindowAnimations(R.style.slide_bottom_anim)
                .setViewOnClickListener(R.id.item_first, listener)
                .setViewOnClickListener(R.id.item_second, listener)
                .setViewOnClickListener(R.id.item_cancel, listener)
                .show();
    }

    private void takePhoto() {
        // Set before launching so the later result is read from the matching source.
        fromCamera = true;
        ICrop crop = getCrop();
        if (crop == null) {
            crop = new SimpleCrop();
        }
        LaunchCamera.create()
                .needCrop(crop.needCrop())
                .cropMode(crop.cropMode())
                .aspectX(crop.aspectX())
                .aspectY(crop.aspectY())
                .outputSize(crop.outputSize())
                .launch(getActivity());
    }

    private void pickFromAlbum() {
        fromCamera = false;
        ICrop crop = getCrop();
        if (crop == null) {
            crop = new SimpleCrop();
        }
        LaunchAlbum.create()
                .multiSelect(false)
                .maxCount(1)
                .needCrop(crop.needCrop())
                .cropMode(crop.cropMode())
                .aspectX(crop.aspectX())
                .aspectY(crop.aspectY())
                .outputSize(crop.outputSize())
                .launch(getActivity());
    }

    /**
     * May return null, in which case both launchers use SimpleCrop.
     */
    public abstract ICrop getCrop();
}
