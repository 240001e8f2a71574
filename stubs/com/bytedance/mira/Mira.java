// Stand-in for the plugin framework Mira (com.bytedance.mira.Mira). Loading plugin APKs into the running app can't be done
// here: this host keeps its context and settings, installs a plugin APK by copying it into its plugin directory and
// recording its package and version (plugin.e), tells its install listeners and event hub, and "loads" an installed
// plugin by marking it loaded.
package com.bytedance.mira;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.bytedance.mira.plugin.Plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Mira {
    private static volatile Context context;
    private static volatile MiraConfig config = new MiraConfig.Builder().build();
    private static volatile e_2 params;
    private static volatile boolean started;
    private static final List<f> LISTENERS = new CopyOnWriteArrayList<>();

    public static void init(Application application, MiraConfig miraConfig) {
        attach(application);
        if (miraConfig != null) config = miraConfig;
        start();
    }

    static void attach(Context value) {
        if (value != null) context = value;
    }

    static void setParams(e_2 value) { params = value; }

    /** Starts the host: with preload set, every installed plugin is loaded. */
    static void start() {
        started = true;
        if (config.isPreload()) {
            for (Plugin plugin : com.bytedance.mira.plugin.e.a().d()) {
                if (plugin.e()) loadPlugin(plugin.a);
            }
        }
    }

    public static Context getContext() { return context; }

    public static MiraConfig getConfig() { return config; }

    public static boolean isStarted() { return started; }

    public static boolean isPluginMode() { return params == null || params.pluginMode; }

    static void addListener(f listener) {
        if (listener != null) LISTENERS.add(listener);
    }

    public static void registerPluginEventListener(f listener) { addListener(listener); }

    /** The packages of the loaded plugins. */
    public static List<String> getPluginPackageNames() {
        List<String> names = new ArrayList<>();
        for (Plugin plugin : com.bytedance.mira.plugin.e.a().d()) {
            if (plugin.m == Plugin.STATUS_LOADED) names.add(plugin.a);
        }
        return names;
    }

    /** The installed version of the plugin, or -1 when it is not installed. */
    public static int getPluginVersion(String packageName) {
        Plugin plugin = getInstalledPlugin(packageName);
        return plugin != null ? plugin.b_4 : -1;
    }

    /** The ABI the host runs with. */
    public static String getHostAbi() { return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : ""; }

    /** True when the APK has no native code or has it for the host's ABI. */
    public static boolean isAbiSupported(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            boolean hasNative = false;
            String hostDir = "lib/" + getHostAbi() + "/";
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/")) {
                    hasNative = true;
                    if (name.startsWith(hostDir)) return true;
                }
            }
            return !hasNative;
        } catch (IOException ex) {
            return false;
        }
    }

    public static Plugin getInstalledPlugin(String packageName) {
        Plugin plugin = com.bytedance.mira.plugin.e.a().b(packageName);
        return plugin != null && plugin.e() ? plugin : null;
    }

    public static List<String> getInstalledPackages() {
        List<String> names = new ArrayList<>();
        for (Plugin plugin : com.bytedance.mira.plugin.e.a().d()) {
            if (plugin.e()) names.add(plugin.a);
        }
        return names;
    }

    /** Installs the plugin APK; false when it is no APK or can't be copied. */
    public static boolean installPlugin(File apk) {
        PackageInfo info = com.bytedance.mira.pm.packageinfo.d.a(apk);
        if (info == null || info.packageName == null) {
            com.bytedance.mira.a.b.a().a(com.bytedance.mira.a.b.EVENT_INSTALL_FAILED, String.valueOf(apk), 0, -1L,
                    new IOException("not a plugin apk: " + apk));
            return false;
        }
        Plugin plugin = com.bytedance.mira.plugin.e.a().a(info.packageName);
        plugin.m = Plugin.STATUS_INSTALLING;
        boolean success;
        File target = new File(new File(context.getFilesDir(), "plugins"), info.packageName + ".apk");
        try {
            copy(apk, target);
            plugin.b_4 = info.versionCode;
            plugin.path = target.getPath();
            plugin.m = Plugin.STATUS_INSTALLED;
            success = true;
            com.bytedance.mira.a.b.a().a(com.bytedance.mira.a.b.EVENT_INSTALL_SUCCESS, info.packageName,
                    info.versionCode, -1L, null);
        } catch (IOException ex) {
            plugin.m = Plugin.STATUS_INSTALL_FAILED;
            success = false;
            com.bytedance.mira.a.b.a().a(com.bytedance.mira.a.b.EVENT_INSTALL_FAILED, info.packageName,
                    info.versionCode, -1L, ex);
        }
        for (f listener : LISTENERS) listener.onPluginInstallResult(info.packageName, success);
        return success;
    }

    private static void copy(File from, File to) throws IOException {
        File dir = to.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        }
    }

    public static boolean isPluginInstalled(String packageName) { return getInstalledPlugin(packageName) != null; }

    public static boolean isPluginLoaded(String packageName) {
        Plugin plugin = com.bytedance.mira.plugin.e.a().b(packageName);
        return plugin != null && plugin.m == Plugin.STATUS_LOADED;
    }

    /** Loads an installed plugin; false when it is not installed. */
    public static boolean loadPlugin(String packageName) {
        Plugin plugin = getInstalledPlugin(packageName);
        if (plugin == null) return false;
        if (plugin.m != Plugin.STATUS_LOADED) {
            plugin.m = Plugin.STATUS_LOADED;
            com.bytedance.mira.a.b.a().a(com.bytedance.mira.a.b.EVENT_LOADED, packageName, plugin.b_4, -1L, null);
            for (f listener : LISTENERS) listener.onPluginLoaded(packageName);
        }
        return true;
    }
}
