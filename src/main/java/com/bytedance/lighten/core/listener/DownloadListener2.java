package com.bytedance.lighten.core.listener;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * A listener interface for receiving the result of a download.
 */
public interface DownloadListener2 {

    /**
     * Called when a download succeeds.
     *
     * @param file the downloaded file.
     */
    void onSuccess(@Nullable File file);

    /**
     * Called when there is a failure.
     *
     * @param throwable the throwable that represents the failure.
     */
    void onFailure(@Nullable Throwable throwable);
}
