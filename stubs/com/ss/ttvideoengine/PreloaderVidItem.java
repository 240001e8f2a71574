// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.net.TTVNetClient;

/** A video id to preload: which resolution and how many bytes. */
public class PreloaderVidItem {
    public final String mVideoId;
    public final Resolution mResolution;
    public final long mPreloadSize;
    public final boolean mH265;
    public PreloaderVidItemListener mListener;
    public boolean mDashEnable;
    public boolean mHttpsEnable;
    public int mApiVersion;
    public int mPriorityLevel;
    IPreLoaderItemCallBackListener callBackListener;
    TTVNetClient netClient;

    public PreloaderVidItem(String videoId, Resolution resolution, long preloadSize, boolean h265) {
        mVideoId = videoId;
        mResolution = resolution;
        mPreloadSize = preloadSize;
        mH265 = h265;
    }

    public void setNetworkClient(TTVNetClient client) {
        netClient = client;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        callBackListener = listener;
    }
}
