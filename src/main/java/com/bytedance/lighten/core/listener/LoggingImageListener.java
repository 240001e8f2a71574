/*
 * Partial ImageLifecycleListener that writes debug logs under the tag "Lighten:" for start,
 * intermediate success, intermediate failure and release. It leaves onFinalImageSet and onFailure
 * abstract, so every subclass must supply them. Each message joins the uri, and the imageInfo or
 * throwable where given, by string concatenation, so a null value prints as "null".
 */
package com.bytedance.lighten.core.listener;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.lighten.core.ImageInfo;

/**
 * An ImageListener that logs out information about its lifecycle events to logcat.
 */
public abstract class LoggingImageListener implements ImageLifecycleListener {
    @Override
    public void onStart(Uri uri, @Nullable View view) {
        Log.d("Lighten:", "onStart: uri=" + uri);
    }


    @Override
    public void onIntermediateImageSet(Uri uri, @Nullable ImageInfo imageInfo) {
        Log.d("Lighten:", "onIntermediateImageSet: uri=" + uri + ", imageInfo=" + imageInfo);
    }

    @Override
    public void onIntermediateImageFailed(Uri uri, Throwable throwable) {
        Log.d("Lighten:", "onIntermediateImageFailed: uri=" + uri + ", throwable=" + throwable);
    }

    @Override
    public void onRelease(Uri uri) {
        Log.d("Lighten:", "onRelease: uri=" + uri);
    }
}
