/*
 * Image choosing contract built around a Fragment. It shows a chooser dialog, with optional
 * cropping or a callback. The Fragment's activity result is then passed back to get a String
 * result.
 */
package com.edu.android.common.module.depend;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;

public interface ImagePickerDepend {

    Uri getImageUri();

    File getTempPhotoFile();

    String getCurrentCropFile();

    void showChooseDialog(Fragment fragment);

    void showChooseDialog(Fragment fragment, boolean cropImg, String cropType);

    void showChooseDialog(Fragment fragment, ImageChooseCallback callback);

    String onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data);

    /**
     * Both methods have empty default bodies, so a subclass overrides only the choice it needs.
     */
    abstract class ImageChooseCallback {
        public void onCameraChosen() {}
        public void onAlbumChosen() {}
    }
}
