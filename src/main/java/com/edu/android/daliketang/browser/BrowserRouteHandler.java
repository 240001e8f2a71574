/*
 * Turns an incoming scheme URI into a //browser/webview route, the path BrowserActivity declares,
 * but only when the host is empty; every other host gets null. The page settings come from the
 * URI's query parameters, the whole URI is kept as scheme_data, and an optional enable_safe_check
 * flag comes from the extra JSON. The keys set here match the intent extras BrowserActivity reads.
 */
package com.edu.android.daliketang.browser;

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

public class BrowserRouteHandler implements SchemeHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public g route(Uri uri, String host, String path, JSONObject extra) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uri, host, path, extra}, this, changeQuickRedirect, false, 3606);
        if (proxy.isSupported) {
            return (g) proxy.result;
        }
            g routeBuilder = null;
            if ("".equals(host)) {
                routeBuilder = h.a(BaseApplication.getInstance(), "//browser/webview");
                routeBuilder.a("url", uri.getQueryParameter("url"));
                routeBuilder.a("title", uri.getQueryParameter("title"));
                routeBuilder.a("is_support_slide", uri.getQueryParameter("is_support_slide"));
                routeBuilder.a("scheme_data", uri.toString());
                // Absent means false; any value other than "false" or "0" counts as true.
                routeBuilder.a("hide_header", uri.getBooleanQueryParameter("hide_header", false));
                // A header_style that is not a number becomes 0 instead of failing the route; an
                // absent or empty one adds no header_style key.
                if (!TextUtils.isEmpty(uri.getQueryParameter("header_style"))) {
                    int style = 0;
                    try {
                        style = Integer.parseInt(uri.getQueryParameter("header_style"));
                    } catch (Exception ignored) {

                    }
                    routeBuilder.a("header_style", style);
                }
                if (extra != null) {
                    try {
                        // Missing key gives false.
                        boolean enable_safe_check = extra.optBoolean("enable_safe_check", false);
                        routeBuilder.a("enable_safe_check", enable_safe_check);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return routeBuilder;
        }
}
