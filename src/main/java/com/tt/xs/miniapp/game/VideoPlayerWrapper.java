/*
 * Adapts a TTVideoEngine to the IHeliumPlayer interface. Playback commands pass straight through
 * to the engine. The engine's render-start, prepared, completion and error callbacks are forwarded
 * to a single IHeliumPlayerListener, with this wrapper as the source, and the other engine
 * callbacks are ignored. The wrapper subscribes to engine events only while a listener is set.
 */
package com.tt.xs.miniapp.game;

import android.view.Surface;

import com.lanrotec.IHeliumPlayer;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineListener;
import com.ss.ttvideoengine.utils.Error;
import com.tt.xs.miniapp.video.player.TTPlayerInitializer;

public class VideoPlayerWrapper implements IHeliumPlayer, SeekCompletionListener, VideoEngineListener {
    private TTVideoEngine engine;
    private IHeliumPlayerListener listener;

    public VideoPlayerWrapper() {
        engine = new TTPlayerInitializer().createEngine();
        engine.setIntOption(415, 1);
        listener = null;
    }

    @Override
    public void onRenderStart(TTVideoEngine ttVideoEngine) {
        // Reading the field once into a local means a listener cleared between the null check and
        // the call cannot cause a null dereference. The other forwarding methods do the same.
        IHeliumPlayerListener l = this.listener;
        if (l != null) {
            l.onRenderStart(this);
        }
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int i, int i1) {

    }

    @Override
    public void onVideoStatusException(int i) {

    }

    @Override
    public void onPrepare(TTVideoEngine ttVideoEngine) {

    }

    @Override
    public void onPrepared(TTVideoEngine ttVideoEngine) {
        IHeliumPlayerListener l = this.listener;
        if (l != null) {
            l.onPrepared(this);
        }
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onCompletion(boolean b) {

    }

    @Override
    public void onCompletion(TTVideoEngine ttVideoEngine) {
        IHeliumPlayerListener l = this.listener;
        if (l != null) {
            l.onCompletion(this);
        }
    }

    @Override
    public void onStreamChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onLoadStateChanged(TTVideoEngine ttVideoEngine, int i) {

    }

    @Override
    public void onError(Error error) {
        IHeliumPlayerListener l = this.listener;
        if (l != null) {
            l.onError(this, error);
        }
    }

    /**
     * A null listener also unregisters the wrapper from the engine, so ignored events stop
     * arriving. A non-null one registers the wrapper.
     */
    @Override
    public void setListener(IHeliumPlayerListener l) {
        if (l == null) {
            engine.setListener(null);
        } else {
            engine.setListener(this);
        }
        this.listener = l;
    }

    @Override
    public int getVideoHeight() {
        return engine.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return engine.getVideoWidth();
    }

    @Override
    public int getDuration() {
        return engine.getDuration();
    }

    @Override
    public void setSurface(Surface surface) throws IllegalStateException {
        engine.setSurface(surface);
    }

    @Override
    public void setLooping(boolean looping) {
        engine.setLooping(looping);
    }

    @Override
    public boolean isPlaying() throws IllegalStateException {
        // Counts as playing only when the engine is started and its playback state is 1; any other
        // combination reports false.
        return engine.isStarted() && engine.getPlaybackState() == 1;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Inputs are clamped to 0..1 and then scaled by the engine's maximum volume. For example,
        // 0.5 with a maximum of 15 sets 7.5, and an input of 1.7 is treated as 1.
        float vol = engine.getMaxVolume();
        if (leftVolume > 1) {
            leftVolume = 1;
        } else if (leftVolume < 0) {
            leftVolume = 0;
        }
        if (rightVolume > 1) {
            rightVolume = 1;
        } else if (rightVolume < 0) {
            rightVolume = 0;
        }
        engine.setVolume(leftVolume * vol, rightVolume * vol);
    }

    @Override
    public void play() throws IllegalStateException {
        engine.play();
    }

    @Override
    public void pause() throws IllegalStateException {
        engine.pause();
    }

    @Override
    public void stop() throws IllegalStateException {
        engine.stop();
    }

    @Override
    public void release() {
        engine.release();
    }

    @Override
    public void prepare() {
        engine.prepare();
    }

    @Override
    public void setDataSource(String url) throws IllegalStateException {
        // The url is given to the engine as a direct playback address.
        engine.setDirectURL(url);
    }

    @Override
    public int getCurrentPosition() {
        return engine.getCurrentPlaybackTime();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        // Passes this wrapper to the engine as the seek completion listener.
        engine.seekTo(msec, this);
    }
}
