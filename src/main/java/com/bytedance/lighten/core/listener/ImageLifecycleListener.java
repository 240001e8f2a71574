package com.bytedance.lighten.core.listener;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.lighten.core.ImageInfo;

/**
 * A listener interface for receiving notifications on the status of an image request,
 * including successful and failed loads as well as releases.
 */
public interface ImageLifecycleListener {

    /**
     * Called at the start of each load operation.
     *
     * @param uri the image's uri.
     */
    void onStart(Uri uri, @Nullable View view);

    /**
     * Called when the final image is set.
     *
     * @param uri the image's uri.
     * @param animatable the animatable.
     */
    void onFinalImageSet(
            Uri uri,
            @Nullable View view,
            @Nullable ImageInfo imageInfo,
            @Nullable Animatable animatable);

    /**
     * Called when there is a failure.
     *
     * @param uri the image's uri.
     * @param throwable the throwable that represents the failure.
     */
    void onFailure(Uri uri, @Nullable View view, @Nullable Throwable throwable);

    /**
     * Called when the intermediate succeeds
     *
     * @param uri the image's uri.
     * @param imageInfo the ImageInfo
     */
    void onIntermediateImageSet(Uri uri, @Nullable ImageInfo imageInfo);

    /**
     * Called when the intermediate fails
     *
     * @param uri the image's uri.
     * @param throwable the throwable that represents the failure.
     */
    void onIntermediateImageFailed(Uri uri, Throwable throwable);

    /**
     * Called when the release the bitmaps
     *
     * @param uri the image's uri.
     */
    void onRelease(Uri uri);
}
