// Stand-in for the plugin framework Mira's plugin registry under its obfuscated name (com.bytedance.mira.plugin.e): the
// plugins the host knows, by package name; a plugin becomes known when it is installed or asked for by name.
package com.bytedance.mira.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {
    private static final e INSTANCE = new e();
    private final Map<String, Plugin> plugins = new ConcurrentHashMap<>();

    public static e a() { return INSTANCE; }

    public List<Plugin> d() { return new ArrayList<>(plugins.values()); }

    /** The plugin's record, made (not installed) when it was unknown. */
    public Plugin a(String packageName) {
        if (packageName == null) return null;
        return plugins.computeIfAbsent(packageName, Plugin::new);
    }

    /** The record only when the plugin is known. */
    public Plugin b(String packageName) { return packageName == null ? null : plugins.get(packageName); }
}
