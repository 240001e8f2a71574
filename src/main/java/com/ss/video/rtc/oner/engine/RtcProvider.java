/*
 * Names the two supported backends; isValidProvider returns true for any other string, null
 * included.
 */
package com.ss.video.rtc.oner.engine;

public class RtcProvider {

    public static final String AGORA  = "agora";

    public static final String BYTE  = "byte";

    public static boolean isValidProvider(String provider) {
        return !AGORA.equals(provider) && !BYTE.equals(provider);
    }
}
