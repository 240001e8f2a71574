// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public class PreLoaderItemCallBackInfo {
    public int key;
    public DataInfo preloadDataInfo;
    public Error preloadError;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    /** What was preloaded: the video id. */
    public static class DataInfo {
        public String mVideoId;
    }
}
