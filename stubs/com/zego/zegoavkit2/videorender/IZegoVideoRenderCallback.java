package com.zego.zegoavkit2.videorender;

/* Stand-in for the ZEGO LiveRoom SDK (not served; its engine is a native device engine that cannot run here): only the members the oner wrappers use. */
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

/** Receives the SDK's decoded frames of each stream for external rendering. */
public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat pixelFormat, String streamID);

    void setRotation(String streamID, int rotation);

    void setFlipMode(String streamID, int flipMode);
}
