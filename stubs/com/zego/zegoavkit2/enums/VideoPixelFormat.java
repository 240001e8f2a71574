package com.zego.zegoavkit2.enums;

/* Stand-in for the ZEGO LiveRoom SDK (not served; its engine is a native device engine that cannot run here): only the members the oner wrappers use. */
public enum VideoPixelFormat {
    PIXEL_FORMAT_I420,
    PIXEL_FORMAT_NV21,
    PIXEL_FORMAT_RGBA32
}
