// Stand-in for TTWebView's cookie store of its own requests (com.bytedance.lynx.webview.util.SdkCookieManager), outside
// code that can't be had: the JDK's CookieManager over the given store (an in-memory one when null) and policy.
package com.bytedance.lynx.webview.util;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;

public class SdkCookieManager extends CookieManager {
    public SdkCookieManager(CookieStore store, CookiePolicy policy) {
        super(store, policy);
    }
}
