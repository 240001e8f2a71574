package com.zego.zegoavkit2;

/* Stand-in for the ZEGO LiveRoom SDK (not served; its media player is a native device engine that cannot run here): only the members the oner wrappers use. */
import android.graphics.Bitmap;

/** The events of one of the SDK's media players, each with the player's index. */
public interface IZegoMediaPlayerWithIndexCallback {
    void onAudioBegin(int index);

    void onBufferBegin(int index);

    void onBufferEnd(int index);

    void onLoadComplete(int index);

    void onPlayEnd(int index);

    void onPlayError(int index, int errorCode);

    void onPlayPause(int index);

    void onPlayResume(int index);

    void onPlayStart(int index);

    void onPlayStop(int index);

    void onProcessInterval(long interval, int index);

    void onReadEOF(int index);

    void onSeekComplete(int index, long progress, int result);

    void onSnapshot(Bitmap img, int index);

    void onVideoBegin(int index);
}
