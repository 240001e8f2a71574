// Stand-in for the recorder SDK's media utilities (com.ss.android.vesdk.VEUtils), a device and renderer: no media
// is decoded here, so a file's info is never read and the probe answers the error code; its caller then takes the
// file as unreadable (all its info 0).
package com.ss.android.vesdk;

public final class VEUtils {
    /** The code for a file whose info could not be read. */
    public static final int ERROR_NO_DECODER = -1;

    private VEUtils() {
    }

    /** Fills the video file's info (0 width, 1 height, 3 duration in ms, 6 bit rate, 7 fps) and answers 0, or answers an error code. */
    public static int a(String path, int[] info) {
        return ERROR_NO_DECODER;
    }
}
