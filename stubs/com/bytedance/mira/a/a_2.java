// Stand-in for the plugin framework Mira's event listener (com.bytedance.mira.a.a_2): told each plugin event (type, plugin,
// version, details, error, time).
package com.bytedance.mira.a;

public abstract class a_2 {
    public abstract void a(int eventType, String pluginPackage, int versionCode, long details, Throwable throwable,
                           long time);
}
