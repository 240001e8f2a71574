// Stand-in for TTWebView (com.bytedance.lynx.webview.TTWebSdk), a WebView kernel of its own. The kernel can't be had:
// this keeps the host's settings, and the app's web views stay the system WebView (isTTWebView() is false).
package com.bytedance.lynx.webview;

import android.content.Context;
import android.webkit.WebSettings;

import com.bytedance.lynx.webview.internal.a_2;

public class TTWebSdk {
    /** Told when the engine's init ends; no member is called. */
    public interface InitListener {
    }

    /** Told how a kernel download and load goes. */
    public interface LoadListener {
        void onSuccess();

        void onDownloadProgress(long done, long total);

        void onDex2Oat();

        void onDecompress();

        void onFail(int errCode, String errLog);
    }

    private static volatile String processName;
    private static volatile String hostAbi;
    private static volatile a_2 appInfoGetter;
    private static volatile Context context;

    public static void setRunningProcessName(String name) { processName = name; }

    public static void setHostAbi(String abi) { hostAbi = abi; }

    public static void initTTWebView(Context value) { context = value.getApplicationContext(); }

    public static boolean isWebSdkInit() { return context != null; }

    public static boolean isTTWebView() { return false; }

    public static void setAppInfoGetter(a_2 getter) { appInfoGetter = getter; }

    public static a_2 getAppInfoGetter() { return appInfoGetter; }

    /** The system WebView's user agent. */
    public static String getUserAgentString() {
        return context != null ? WebSettings.getDefaultUserAgent(context) : null;
    }
}
