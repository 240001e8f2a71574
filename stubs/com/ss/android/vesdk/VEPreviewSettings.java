// Stand-in for the recorder SDK's preview settings (com.ss.android.vesdk.VEPreviewSettings): the render size and
// the preview switches the AR scan sets through the obfuscated builder a_2 (each kept under its letter).
package com.ss.android.vesdk;

import java.util.HashMap;
import java.util.Map;

public class VEPreviewSettings {
    public final VESize renderSize;
    public final Map<Character, Boolean> switches;

    VEPreviewSettings(VESize renderSize, Map<Character, Boolean> switches) {
        this.renderSize = renderSize;
        this.switches = switches;
    }

    public static class a_2 {
        private VESize renderSize = new VESize(720, 1280);
        private final Map<Character, Boolean> switches = new HashMap<>();

        public a_2 a(VESize renderSize) {
            this.renderSize = renderSize;
            return this;
        }

        public a_2 b(boolean on) {
            switches.put('b', on);
            return this;
        }

        public a_2 d(boolean on) {
            switches.put('d', on);
            return this;
        }

        public a_2 e(boolean on) {
            switches.put('e', on);
            return this;
        }

        public a_2 f(boolean on) {
            switches.put('f', on);
            return this;
        }

        public a_2 i(boolean on) {
            switches.put('i', on);
            return this;
        }

        public VEPreviewSettings a() {
            return new VEPreviewSettings(renderSize, new HashMap<>(switches));
        }
    }
}
