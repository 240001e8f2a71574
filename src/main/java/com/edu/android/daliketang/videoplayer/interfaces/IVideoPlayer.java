package com.edu.android.daliketang.videoplayer.interfaces;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.edu.android.daliketang.videoplayer.callback.PlayerListener;
import com.edu.android.daliketang.videoplayer.entity.PlayState;
import com.ss.ttvideoengine.model.VideoModel;

/**
 * The player that the video view, the controller's facade, the render layers and the engine
 * adapter share (VideoPlayer2 is an older form of it). Full screen, errors and state have
 * defaults, so a bare engine adapter need not track them.
 */
public interface IVideoPlayer {

    boolean isMuted();

    int getCurrentPosition();

    int getDuration();

    int getBufferPosition();

    boolean isPlaying();

    void setListener(PlayerListener listener);

    void setDataSource(String url);

    void setVideoId(String vId);

    void setStartPosition(int pos);

    void setVideoIdAndPreload(String vId);

    void setVideoModel(VideoModel videoModel);

    void resume();

    void stop();

    void pause();

    void start();

    void release();

    void reset();

    void seekTo(int position);

    void setSpeed(float speed);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder surfaceHolder);

    void setScalMode(ScalMode mode);

    void setMute(boolean mute);

    default PlayState getPlayState() {
        return null;
    }

    default boolean isCompleted() {
        return false;
    }

    default void enterFullScreen() {
    }

    default void exitFullScreen() {
    }

    default void notifyError(Exception e) {
    }
}
