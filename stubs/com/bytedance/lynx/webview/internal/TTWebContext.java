// Stand-in for TTWebView's context (com.bytedance.lynx.webview.internal.TTWebContext): only what its callers reach:
// the kernel's library loader (see LibraryLoader), the host app's ids, the app id override (-1: the host set none,
// nothing here sets one), the SDK config, the init listener, and tasks posted to the main thread. No kernel is loaded:
// the web views are the system's, and there is no loaded kernel version.
package com.bytedance.lynx.webview.internal;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.lynx.webview.TTWebSdk;

public class TTWebContext {
    private static final TTWebContext INSTANCE = new TTWebContext();
    private static final LibraryLoader LIBRARY_LOADER = new LibraryLoader();
    private static final AppInfoProvider APP_INFO = new AppInfoProvider();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile TTWebSdk.InitListener initListener;

    private final SdkConfig sdkConfig = new SdkConfig();

    public static TTWebContext getInstance() {
        return INSTANCE;
    }

    public static LibraryLoader getLibraryLoader() {
        return LIBRARY_LOADER;
    }

    public static AppInfoProvider getAppInfoProvider() {
        return APP_INFO;
    }

    public static long getAppIdOverride() {
        return -1;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public String getLoadSoVersion() {
        return "";
    }

    public static boolean isTTWebView() {
        return false;
    }

    public static void setInitListener(TTWebSdk.InitListener listener) {
        initListener = listener;
    }

    public static void postTask(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayedTask(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
