// Stand-in for the ttuploader SDK (com.ss.ttuploader): listener of the video uploader.
package com.ss.ttuploader;

public interface TTVideoUploaderListener {
    /** msg 0: done (vInfo set), 1: progress (info is the percent), 2: failed (info is the error code). */
    void onNotify(int msg, long info, TTVideoInfo vInfo);

    void onLog(int what, int code, String info);

    String getStringFromExtern(int key);

    /** 1 when the network can be used, 0 otherwise. */
    int videoUploadCheckNetState(int errorCode, int tryCount);

    void onUploadVideoStage(int stage, long timestamp);
}
