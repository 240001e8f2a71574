// Stand-in for the Helium engine's video player hook (com.lanrotec.IHeliumPlayer): the player the engine plays a
// game's video through, which the app provides, and the listener the engine hears it on.
package com.lanrotec;

import android.view.Surface;

import com.ss.ttvideoengine.utils.Error;

public interface IHeliumPlayer {
    void setListener(IHeliumPlayerListener listener);

    int getVideoHeight();

    int getVideoWidth();

    int getDuration();

    void setSurface(Surface surface) throws IllegalStateException;

    void setLooping(boolean looping);

    boolean isPlaying() throws IllegalStateException;

    void setVolume(float leftVolume, float rightVolume);

    void play() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void release();

    void prepare();

    void setDataSource(String url) throws IllegalStateException;

    int getCurrentPosition();

    void seekTo(int msec) throws IllegalStateException;

    interface IHeliumPlayerListener {
        void onRenderStart(IHeliumPlayer player);

        void onPrepared(IHeliumPlayer player);

        void onCompletion(IHeliumPlayer player);

        void onError(IHeliumPlayer player, Error error);
    }
}
