// Stand-in for the plugin framework Mira's entry under its obfuscated name (com.bytedance.mira.a_2): attach and start the
// host, install and load plugins, ask about them. It hands on to Mira.
package com.bytedance.mira;

import android.app.Application;
import android.content.Context;

import com.bytedance.mira.plugin.Plugin;

import java.io.File;
import java.util.List;

public class a_2 {
    /** Attaches the host context. */
    public static void a(Context context) { Mira.attach(context); }

    /** Attaches the application with the start parameters. */
    public static void a(Application application, e_2 params) {
        Mira.attach(application);
        Mira.setParams(params);
    }

    /** The host context. */
    public static Context a() { return Mira.getContext(); }

    /** Starts the host. */
    public static void b() { Mira.start(); }

    public static void a(f listener) { Mira.addListener(listener); }

    /** Installs a plugin APK. */
    public static boolean a(File apk) { return Mira.installPlugin(apk); }

    /** The installed plugin, or null. */
    public static Plugin a(String packageName) { return Mira.getInstalledPlugin(packageName); }

    /** Whether the APK's native code fits the host. */
    public static boolean b(File apk) { return Mira.isAbiSupported(apk); }

    /** The installed version of the plugin, 0 when not installed. */
    public static int b(String packageName) {
        Plugin plugin = Mira.getInstalledPlugin(packageName);
        return plugin != null ? plugin.b_4 : 0;
    }

    /** The installed plugins' package names. */
    public static List<String> c() { return Mira.getInstalledPackages(); }

    /** Whether the plugin is loaded. */
    public static boolean c(String packageName) { return Mira.isPluginLoaded(packageName); }

    /** Loads the plugin; false when it is not installed. */
    public static boolean d(String packageName) { return Mira.loadPlugin(packageName); }

    /** The host's ABI. */
    public static String e() { return Mira.getHostAbi(); }
}
