/*
 * Hooks the host supplies: the Application Morpheus stores as its context, an ABI string and a
 * data transform.
 */
package com.bytedance.morpheus;

import android.app.Application;

import androidx.annotation.NonNull;

public interface HostAdapter {

    Application getApplication();
    String getHostAbi();
    String transform(int version, @NonNull String packageName, @NonNull byte[] data, @NonNull String dataName) throws Exception;

}
