// Stand-in for TTWebView's Version (com.bytedance.lynx.webview.sdkadapt.Version): d is the SDK's version name.
package com.bytedance.lynx.webview.sdkadapt;

public final class Version {
    public static final String d = "0.0.0-stand-in";

    private Version() {}
}
