// Stand-in for TTWebView's glue interface from the SDK to the loaded kernel (com.bytedance.lynx.webview.glue
// .ISdkToGlue): only the URL safety check's answer that UrlSafetyChecker hands on.
package com.bytedance.lynx.webview.glue;

public interface ISdkToGlue {
    void onUrlCheckDone(boolean reachable, int code, String label, long ts, long duration, String detail);
}
