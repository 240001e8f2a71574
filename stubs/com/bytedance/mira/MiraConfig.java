// Stand-in for the plugin framework Mira's MiraConfig (com.bytedance.mira.MiraConfig): whether installed plugins are
// loaded at start.
package com.bytedance.mira;

public class MiraConfig {
    private final boolean preload;

    private MiraConfig(Builder builder) { preload = builder.preload; }

    public boolean isPreload() { return preload; }

    public static class Builder {
        private boolean preload;

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public MiraConfig build() { return new MiraConfig(this); }
    }
}
