/*
 * Holds an encoder setting of width, height, Agora frame-rate constant and bitrate, fixed at
 * construction. There are no setters, so the values only change by building a new instance.
 */
package com.ss.video.rtc.oner.Agora.video;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoConfigInfo {
    private int mWidth;
    private int mHeight;
    private VideoEncoderConfiguration.FRAME_RATE mFrameRate;
    private int mBitRate;

    /**
     * Values are stored as given, with no range checks, and a null frame rate is accepted.
     */
    public VideoConfigInfo(int width, int height, VideoEncoderConfiguration.FRAME_RATE frameRate, int bitrate) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mBitRate = bitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public VideoEncoderConfiguration.FRAME_RATE getFrameRate() {
        return mFrameRate;
    }

    public int getBitRate() {
        return mBitRate;
    }
}
