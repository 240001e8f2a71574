package com.ss.video.rtc.oner.rtcvendor.Zego.render;

/* Stand-in for the vendor RTC SDK's ZEGO layer (oner wrapper): ZEGO's engine is native and cannot run here. */
import java.nio.ByteBuffer;

/** A frame waiting to be drawn by a ZegoVideoSink: a buffer or a texture with its transform. */
public class VideoFrame {
    public final ByteBuffer byteBuffer;
    public final int textureId;
    public final int format;
    public final int rotation;
    public final int width;
    public final int height;
    public final float[] matrix;

    public VideoFrame(ByteBuffer byteBuffer, int textureId, int format, int rotation, int width, int height, float[] matrix) {
        this.byteBuffer = byteBuffer;
        this.textureId = textureId;
        this.format = format;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.matrix = matrix;
    }
}
