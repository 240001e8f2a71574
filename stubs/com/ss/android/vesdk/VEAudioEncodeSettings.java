// Stand-in for the recorder SDK's audio encode settings (com.ss.android.vesdk.VEAudioEncodeSettings): the AR scan
// takes the defaults through the obfuscated builder a_2.
package com.ss.android.vesdk;

public class VEAudioEncodeSettings {
    public static class a_2 {
        public VEAudioEncodeSettings a() {
            return new VEAudioEncodeSettings();
        }
    }
}
