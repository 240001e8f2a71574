// Stand-in for the recorder SDK's video encode settings (com.ss.android.vesdk.VEVideoEncodeSettings): the usage, the
// video size and the hardware-encode flag, through the obfuscated builder a_2 as the AR scan calls it; the encode
// profile the video homework's compile settings name, and the compile's gop, source mode, bit rate, profile and fps.
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {
    public final int usage;
    public final VESize size;
    public final boolean hardware;
    public int gopLength;
    public int sourceMode;
    public int bitRate;
    public int fps;
    public ENCODE_PROFILE encodeProfile = ENCODE_PROFILE.ENCODE_PROFILE_BASELINE;

    VEVideoEncodeSettings(int usage, VESize size, boolean hardware) {
        this.usage = usage;
        this.size = size;
        this.hardware = hardware;
    }

    public enum ENCODE_PROFILE {
        ENCODE_PROFILE_UNKNOWN, ENCODE_PROFILE_BASELINE, ENCODE_PROFILE_MAIN, ENCODE_PROFILE_HIGH
    }

    public static class a_2 {
        private final int usage;
        private VESize size = new VESize(720, 1280);
        private boolean hardware;

        public a_2(int usage) {
            this.usage = usage;
        }

        public a_2 a(int width, int height) {
            size = new VESize(width, height);
            return this;
        }

        public a_2 a(boolean hardware) {
            this.hardware = hardware;
            return this;
        }

        private final VEVideoEncodeSettings extra = new VEVideoEncodeSettings(0, null, false);

        public a_2 setGopLength(int gopLength) {
            extra.gopLength = gopLength;
            return this;
        }

        public a_2 setSourceMode(int sourceMode) {
            extra.sourceMode = sourceMode;
            return this;
        }

        public a_2 setBitRate(int bitRate) {
            extra.bitRate = bitRate;
            return this;
        }

        public a_2 setEncodeProfile(ENCODE_PROFILE profile) {
            extra.encodeProfile = profile;
            return this;
        }

        public a_2 setFps(int fps) {
            extra.fps = fps;
            return this;
        }

        public VEVideoEncodeSettings a() {
            VEVideoEncodeSettings settings = new VEVideoEncodeSettings(usage, size, hardware);
            settings.gopLength = extra.gopLength;
            settings.sourceMode = extra.sourceMode;
            settings.bitRate = extra.bitRate;
            settings.fps = extra.fps;
            settings.encodeProfile = extra.encodeProfile;
            return settings;
        }
    }
}
