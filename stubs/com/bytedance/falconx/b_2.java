// Stand-in for FalconX's (web offline resources) request interceptor (com.bytedance.falconx.b_2): answers a web view's
// request itself, or null to let it load normally.
package com.bytedance.falconx;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface b_2 {
    WebResourceResponse a(WebView view, String url);
}
