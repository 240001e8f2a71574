// Stand-in for the native Opus codec library (libopus behind JNI), which no registry serves and which would outgrow
// its one caller (com.bytedance.edu.opus.OpusEncoder): encoders are handles that are made and destroyed, and no codec
// is loaded, so encode answers -1, the error a failed native encode gives; an Opus push then fails. The WAV and PCM
// push formats need no codec.
package com.android.et.english.utils;

import java.util.HashSet;
import java.util.Set;

public final class OpusUtils {
    private static final Set<Long> ENCODERS = new HashSet<>();
    private static long nextHandle = 1;

    private OpusUtils() {
    }

    public static synchronized long createEncoder(int sampleRateInHz, int channelConfig, int complexity) {
        long handle = nextHandle++;
        ENCODERS.add(handle);
        return handle;
    }

    public static synchronized int encode(long handle, short[] pcm, int offset, byte[] out) {
        return -1;
    }

    public static synchronized void destroyEncoder(long handle) {
        ENCODERS.remove(handle);
    }
}
