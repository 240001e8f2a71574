// Stand-in for the Helium engine's audio sampler (com.lanrotec.aurum.AudioSampler): the engine feeds a game's
// audio into the app's encoder through it and keeps the time of the last sample; no audio is captured here, so the
// time stays 0.
package com.lanrotec.aurum;

import android.media.MediaCodec;

public class AudioSampler {
    public final MediaCodec encoder;
    public volatile long presentationTimeUs;

    public AudioSampler(MediaCodec encoder) {
        this.encoder = encoder;
    }
}
