/*
 * Maps incoming scheme links to a route. Only the scheme "study" with host "/search" is handled,
 * building a target for //study/photo/submit. Any other pair returns null, which tells the caller
 * this handler does not take the link.
 */
package com.edu.android.daliketang.photosearch;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.g;
import com.bytedance.router.h;
import com.edu.android.common.activity.SchemeHandler;
import com.edu.android.common.app.BaseApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class SchemeRouteHandler implements SchemeHandler {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * @param uri      scheme uri
     * @param scheme   scheme
     * @param host     host
     * @return 支持跳转时返回跳转目标，否则返回 null
     */
    @Override
    public g route(Uri uri, String scheme, String host, JSONObject callback) {
        g builder = null;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, scheme, host, callback}, this, patchRedirect, false, 14588);
        if (proxy.isSupported) {
            return (g) proxy.result;
        }
        // "study".equals tolerates a null scheme and TextUtils.equals tolerates a null host, so
        // null parts simply fall through to null.
        if ("study".equals(scheme) && TextUtils.equals(host, "/search")) {
            builder = h.a(BaseApplication.getInstance(), "//study/photo/submit")
                    .a("forcelogin", false);
            // Reached only when the query has no enter_from key, so an existing value is left
            // alone; getQueryParameterNames throws UnsupportedOperationException for opaque URIs.
            if (!uri.getQueryParameterNames().contains("enter_from")) {
                builder.a("enter_from", "zlink");
            }
        }
        return builder;
    }
}
