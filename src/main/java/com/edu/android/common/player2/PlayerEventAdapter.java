/*
 * Implements the video engine listener with an empty body for each callback it overrides, so a
 * subclass can override only the events it needs and inherit no-ops for the rest.
 */
package com.edu.android.common.player2;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;

public class PlayerEventAdapter implements VideoEngineListener {
    @Override
    public void onPrepared(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onVideoStatusException(int i) {

    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onStreamChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onRenderStart(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onCompletion(TTVideoEngine ttVideoEngine) {

    }

    /**
     * Errors are ignored too unless a subclass overrides this.
     */
    @Override
    public void onError(com.ss.ttvideoengine.utils.Error error) {

    }

    @Override
    public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int i, int i1) {

    }

    @Override
    public void onPrepare(TTVideoEngine ttVideoEngine) {

    }
}
