// Stand-in for the recorder SDK's video encode settings (com.ss.android.vesdk.VEVideoEncodeSettings): the usage, the
// video size and the hardware-encode flag, through the obfuscated builder a_2 as the AR scan calls it; the encode
// profile the video homework's compile settings name.
package com.ss.android.vesdk;

public class VEVideoEncodeSettings {
    public final int usage;
    public final VESize size;
    public final boolean hardware;

    VEVideoEncodeSettings(int usage, VESize size, boolean hardware) {
        this.usage = usage;
        this.size = size;
        this.hardware = hardware;
    }

    public enum ENCODE_PROFILE {
        ENCODE_PROFILE_BASELINE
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

        public VEVideoEncodeSettings a() {
            return new VEVideoEncodeSettings(usage, size, hardware);
        }
    }
}
