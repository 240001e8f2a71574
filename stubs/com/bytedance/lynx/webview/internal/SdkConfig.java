// Stand-in for TTWebView's SDK config (reached through TTWebContext.getSdkConfig()), a class of the web engine SDK that
// the tree lacks: the switch for the engine's own kernel and the kernel last loaded. No kernel can be had, so none was
// loaded: its version and digest are empty.
package com.bytedance.lynx.webview.internal;

public class SdkConfig {
    private volatile boolean ttWebViewEnabled;

    public boolean isTTWebViewEnabled() {
        return ttWebViewEnabled;
    }

    public void setTTWebViewEnabled(boolean enabled) {
        ttWebViewEnabled = enabled;
    }

    public String getSoVersionCode() {
        return "";
    }

    public String getSoMd5() {
        return "";
    }

    /** No kernel load was recorded, so there is nothing to clear. */
    public void clearLoadRecords() {
    }
}
