package com.zego.zegoavkit2.entities;

/* Stand-in for the ZEGO LiveRoom SDK (not served; its engine is a native device engine that cannot run here): only the members the oner wrappers use. */
import java.nio.ByteBuffer;

/** A decoded frame in memory: its planes and their strides. */
public class VideoFrame {
    public ByteBuffer[] byteBuffers;
    public int[] strides;
    public int width;
    public int height;
}
