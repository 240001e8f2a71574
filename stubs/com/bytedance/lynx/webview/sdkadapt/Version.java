// Stand-in for TTWebView's Version (com.bytedance.lynx.webview.sdkadapt.Version): the SDK's version name.
package com.bytedance.lynx.webview.sdkadapt;

public final class Version {
    public static final String SDK_VERSION = "0.0.0-stand-in";

    private Version() {}
}
