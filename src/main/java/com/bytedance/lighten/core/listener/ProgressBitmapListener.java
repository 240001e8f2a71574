package com.bytedance.lighten.core.listener;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Both end callbacks accept null, so handle a missing bitmap or throwable.
 */
public interface ProgressBitmapListener {

    void onStart();

    void onProgress(float progress);

    /**
     * Called when the final image is set.
     *
     * @param bitmap the image bitmap.
     */
    void onSuccess(@Nullable Bitmap bitmap);

    /**
     * Called when there is a failure.
     *
     * @param throwable the throwable that represents the failure.
     */
    void onFailure(@Nullable Throwable throwable);
}
