// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.utils.Error;

public interface VideoEngineListener {
    void onPlaybackStateChanged(TTVideoEngine engine, int playbackState);
    void onBufferingUpdate(TTVideoEngine engine, int percent);
    void onStreamChanged(TTVideoEngine engine, int type);
    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);
    void onLoadStateChanged(TTVideoEngine engine, int loadState);
    void onVideoStatusException(int status);
    void onPrepare(TTVideoEngine engine);
    void onPrepared(TTVideoEngine engine);
    void onRenderStart(TTVideoEngine engine);
    void onCompletion(TTVideoEngine engine);
    void onError(Error error);
}
