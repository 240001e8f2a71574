/*
 * Routes a URL to the screen that should show it. openUrl and openUrlWithTitle send http URLs to
 * the "browser/webview" route. App-scheme URLs ("sslocal" or SchemeConstants.scheme) go straight
 * to the router when AppProperties reports the target app. Otherwise the scheme is rewritten by
 * normalizeScheme and the URL falls back to an ACTION_VIEW intent started from the application
 * context. Unless a patch answers the call, the result is true on every path, even when starting
 * the activity fails.
 */
package com.edu.android.common.utils;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.common.utility.m;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.SchemeConstants;
import com.edu.android.common.flavor.AppProperties;
import com.edu.android.utils.UrlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class UrlOpener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String normalizeScheme(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2177);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (m.a(url)) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String mainScheme = SchemeConstants.scheme;
            if ("sslocal".equals(scheme)) {
                url = mainScheme + url.substring(scheme.length());
            }
        } catch (Exception e) {
        }

        return url;
    }

    public static boolean isAppScheme(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2178);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (m.a(url)) {
            return false;
        }
        // A plain, case-sensitive prefix check on the string, with no parsing.
        return url.startsWith("sslocal")
                || url.startsWith(SchemeConstants.scheme);
    }

    /**
     * 调用主路由库,处理不同url
     *
     * @param url 路由地址
     */
    public static boolean openUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2179);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return openUrlWithTitle(url, null, null);
    }

    /**
     * 调用主路由库,处理不同url
     *
     * @param url 路由地址
     * @param bundle 携带数据
     */
    public static boolean openUrl(String url, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, bundle}, null, changeQuickRedirect, true, 2180);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return openUrlWithTitle(url, null, bundle);
    }

    /**
     * 调用主路由库,处理不同url
     *
     * @param url 路由地址
     * @param title 标题
     * @param bundle 携带数据
     */
    public static boolean openUrlWithTitle(String url, String title, Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, title, bundle}, null, changeQuickRedirect, true, 2181);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The title may be null; the bundle is added only when it is present.
        if (UrlUtils.isHttpUrl(url)) {
            com.bytedance.router.g builder = com.bytedance.router.h
                    .a(BaseApplication.getInstance(), "browser/webview")
                    .a("url", url).a("title", title);
            if (bundle != null) {
                builder.a(bundle);
            }
            builder.a();
            return true;
        } else if (isAppScheme(url)) {
            if (AppProperties.getInstance().isTargetApp()) {
                com.bytedance.router.g builder = com.bytedance.router.h.a(BaseApplication.getInstance(), url);
                // Each entry of the map returned for the url is added to the route as a string
                // extra; a null or empty map adds nothing.
                Map<String, String> extras = com.bytedance.router.d.b.d(url);
                if (extras != null && extras.size() != 0) {
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        builder.a(entry.getKey(), entry.getValue());
                    }
                }
                builder.a();
                return true;
            } else {
                // Outside the target app the url is rewritten here and then falls through to the
                // generic intent below.
                url = normalizeScheme(url);
            }
        }

        // Also reached by URLs that are neither http nor app-scheme. FLAG_ACTIVITY_NEW_TASK is
        // needed because the intent is started from the application context, not from an activity.
        // Any failure, such as no activity handling the URI, is swallowed.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.putExtra("extra_bundle", bundle);
            i.putExtra("enable_seclink_check", false);
            // shows SchemeActivity that the app itself sent this: no other app can make a PendingIntent of this package
            i.putExtra("seclink_sender", PendingIntent.getActivity(BaseApplication.getInstance(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(i);
        } catch (Throwable t) {

        }
        return true;
    }
}
