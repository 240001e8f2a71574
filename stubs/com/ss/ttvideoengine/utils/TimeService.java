// Stand-in for the video engine SDK (com.ss.ttvideoengine): a plain device stand-in that lets the app's players run
// without a decoder or renderer. Only the members the app calls.
package com.ss.ttvideoengine.utils;

/** The engine's clock: this stand-in always uses the local time, so the time server is only kept. */
public class TimeService {
    private static volatile String server;

    public static void setForceUseLocalTime(boolean force, String host) {
        server = host;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
