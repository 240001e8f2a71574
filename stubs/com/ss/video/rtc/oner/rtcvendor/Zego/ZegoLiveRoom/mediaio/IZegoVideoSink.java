package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.mediaio;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import java.nio.ByteBuffer;

/** A view that draws a ZEGO stream: its life cycle and the frames it takes. */
public interface IZegoVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    Object getEGLContext();

    int getBufferType();

    int getPixelFormat();

    void consumeTextureFrame(int textureId, int textureType, int width, int height, int rotation, long timestamp, float[] matrix);

    void consumeByteBufferFrame(ByteBuffer buffer, int format, int width, int height, int rotation, long timestamp);

    void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp);
}
