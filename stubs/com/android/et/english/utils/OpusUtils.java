// Stand-in for the native Opus codec behind the spoken-English recorder's encoder (the maker's JNI bridge to libopus,
// which no registry serves): it hands on to Concentus, a served Java port of Opus. Encoders are kept by handle; an
// encode answers the packet's length, or -1 where the codec refuses the input (a frame size Opus does not take), as
// a failed native encode does.
package com.android.et.english.utils;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.HashMap;
import java.util.Map;

public final class OpusUtils {
    private static final Map<Long, OpusEncoder> ENCODERS = new HashMap<>();
    private static long nextHandle = 1;

    private OpusUtils() {
    }

    /** Answers 0 where the codec refuses the sample rate or channel count. */
    public static synchronized long createEncoder(int sampleRateInHz, int channelConfig, int complexity) {
        try {
            OpusEncoder encoder = new OpusEncoder(sampleRateInHz, channelConfig, OpusApplication.OPUS_APPLICATION_VOIP);
            encoder.setComplexity(complexity);
            ENCODERS.put(nextHandle, encoder);
            return nextHandle++;
        } catch (OpusException e) {
            return 0;
        }
    }

    /** Encodes the samples from offset on as one frame into out. */
    public static synchronized int encode(long handle, short[] pcm, int offset, byte[] out) {
        OpusEncoder encoder = ENCODERS.get(handle);
        if (encoder == null) {
            return -1;
        }
        try {
            return encoder.encode(pcm, offset, pcm.length - offset, out, 0, out.length);
        } catch (OpusException | IllegalArgumentException e) {
            return -1;
        }
    }

    public static synchronized void destroyEncoder(long handle) {
        ENCODERS.remove(handle);
    }
}
