/*
 * Receives export progress, an error with its codes, progress and text, or completion, relayed by
 * VideoEditorImpl.
 */
package com.tt.xs.option.video;

public interface VideoEditorListener {
    void onProgress(float progress);
    void onError(int superError, int errType, float progress, String errorInfo);
    void onComplete();
}
