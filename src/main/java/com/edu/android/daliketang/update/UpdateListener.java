/*
 * Callbacks for a download: byte progress, cancellation, the finished APK file, error and
 * completion.
 */
package com.edu.android.daliketang.update;

import java.io.File;

public interface UpdateListener {
    public void onProgress(int transferred, int total);

    public void onCancel();

    public void onDownloaded(File apk);

    public void onError();

    public void onComplete();

}
