// Stand-in for the plugin framework Mira's plugin record under its obfuscated name (com.bytedance.mira.plugin.Plugin):
// a = package name, b_4 = installed version, m = status (1 not installed, 2 installing, 3 install failed, 5 installed,
// 8 loaded).
package com.bytedance.mira.plugin;

public class Plugin {
    public static final int STATUS_NONE = 1;
    public static final int STATUS_INSTALLING = 2;
    public static final int STATUS_INSTALL_FAILED = 3;
    public static final int STATUS_INSTALLED = 5;
    public static final int STATUS_LOADED = 8;

    public final String a;
    public volatile int b_4;
    public volatile int m = STATUS_NONE;
    public volatile String path;

    public Plugin(String packageName) { a = packageName; }

    /** Not installed yet (nor failed): its download and install states are still of interest. */
    public boolean d() { return m == STATUS_NONE || m == STATUS_INSTALLING; }

    /** Installed (or loaded). */
    public boolean e() { return m == STATUS_INSTALLED || m == STATUS_LOADED; }
}
