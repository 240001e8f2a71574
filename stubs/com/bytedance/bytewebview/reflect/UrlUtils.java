// Stand-in for ByteWebView's URL helper (com.bytedance.bytewebview.reflect.UrlUtils), outside code that can't be had:
// whether a string is a web URL (android.webkit.URLUtil's check: http or https with something after the scheme).
package com.bytedance.bytewebview.reflect;

import android.webkit.URLUtil;

public class UrlUtils {
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url) && url.length() > (URLUtil.isHttpsUrl(url) ? 8 : 7);
    }
}
