// Stand-in for TTWebView's context (com.bytedance.lynx.webview.internal.TTWebContext): only what its callers reach:
// the kernel's library loader (see LibraryLoader), the host app's ids, and the app id override (-1: the host set none,
// nothing here sets one).
package com.bytedance.lynx.webview.internal;

public class TTWebContext {
    private static final TTWebContext INSTANCE = new TTWebContext();
    private static final LibraryLoader LIBRARY_LOADER = new LibraryLoader();
    private static final AppInfoProvider APP_INFO = new AppInfoProvider();

    public static TTWebContext getInstance() {
        return INSTANCE;
    }

    public static LibraryLoader getLibraryLoader() {
        return LIBRARY_LOADER;
    }

    public static AppInfoProvider getAppInfoHolder() {
        return APP_INFO;
    }

    public static long getAppIdOverride() {
        return -1;
    }
}
