/*
 * Holds one video encoder setting: width, height, frame rate and bitrate. Values are fixed at
 * construction, since the class has no setters and no other code writes the private fields.
 */
package com.ss.video.rtc.oner.video;

import io.agora.rtc.video.VideoEncoderConfiguration;

public class VideoConfigInfo {
    private int mWidth;
    private int mHeight;
    /**
     * Frame rate is kept as the Agora SDK's enum rather than an int, so callers can pass it
     * straight to Agora encoder configuration.
     */
    private VideoEncoderConfiguration.FRAME_RATE mFrameRate;
    private int mBitRate;

    public VideoConfigInfo(int mWidth, int mHeight, VideoEncoderConfiguration.FRAME_RATE mFrameRate, int mBitRate) {
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mFrameRate = mFrameRate;
        this.mBitRate = mBitRate;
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
