// Stand-in for the plugin framework Mira's start parameters (com.bytedance.mira.e_2) and their builder (e_2.a_2):
// plugin mode on, debug, and whether plugins may be installed from a local directory.
package com.bytedance.mira;

public class e_2 {
    public final boolean pluginMode;
    public final boolean debug;
    public final boolean localInstall;

    private e_2(a_2 builder) {
        pluginMode = builder.pluginMode;
        debug = builder.debug;
        localInstall = builder.localInstall;
    }

    public static class a_2 {
        private boolean pluginMode;
        private boolean debug;
        private boolean localInstall;

        public a_2 a(boolean pluginMode) {
            this.pluginMode = pluginMode;
            return this;
        }

        public a_2 b(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a_2 c(boolean localInstall) {
            this.localInstall = localInstall;
            return this;
        }

        public e_2 a() { return new e_2(this); }
    }
}
