package com.ss.video.rtc.oner.video;

/* Stand-in for the vendor RTC SDK (oner wrapper): its engines are native and cannot run here. */
/** An external video frame handed to an engine: a buffer or a texture, with its layout and crop. */
public class OnerVideoFrame {
    public int format;
    public long timeStamp;
    public int stride;
    public int width;
    public int height;
    public int textureID;
    public boolean syncMode;
    public float[] transform;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
    public android.opengl.EGLContext eglContext14;
    public byte[] buf;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int rotation;
}
