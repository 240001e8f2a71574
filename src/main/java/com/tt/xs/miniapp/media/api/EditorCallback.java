/*
 * Receives progress, failure codes with messages, and the finished output path.
 */
package com.tt.xs.miniapp.media.api;

public interface EditorCallback {

    void onProgress(float progress);

    void onError(int errorCode, String msg);

    void onComplete(String path, long totalTime);

}
