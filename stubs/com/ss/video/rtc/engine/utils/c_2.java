package com.ss.video.rtc.engine.utils;

/* Stand-in for the vendor RTC engine's external video frame (a device engine that cannot run here); it keeps the scrambled names its callers use. */
public class c_2 {
    /** format */
    public int a;
    /** timestamp */
    public long b;
    /** stride */
    public int c;
    /** height */
    public int d;
    /** texture id */
    public int e;
    /** sync mode */
    public boolean f;
    /** transform */
    public float[] g_3;
    /** EGL 1.0 context */
    public javax.microedition.khronos.egl.EGLContext h;
    /** EGL 1.4 context */
    public android.opengl.EGLContext i;
    /** buffer */
    public byte[] j;
    /** crop left, top, right, bottom */
    public int k;
    public int l;
    public int m;
    public int n;
    /** rotation */
    public int o;
}
