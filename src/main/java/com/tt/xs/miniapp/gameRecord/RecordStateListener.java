/*
 * Receives recorder state events by name, with the file path on stop and interrupt and a reason on
 * errors.
 */
package com.tt.xs.miniapp.gameRecord;

public interface RecordStateListener {
    void onStart(String type);
    void onStop(String type, String path);
    void onPause(String type);
    void onInterrupted(String type, String path);
    void onResume(String type);
    void onError(String type, String errMsg);
}
