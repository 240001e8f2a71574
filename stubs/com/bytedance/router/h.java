// Stand-in for SmartRouter's entry point under its obfuscated name (com.bytedance.router.h). The route table is read
// at run time: every activity the app's manifest declares is checked for @RouteUri, and each of its values maps a
// route ("//host/path", segments in braces match any segment) to that activity. Opening a route runs the registered
// interceptors in order (the first whose a(ctx, route) returns true stops it), then starts the activity with the
// builder's extras and the url's query parameters as String extras.
package com.bytedance.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.bytedance.router.a.a_2;
import com.bytedance.router.annotation.RouteUri;
import com.bytedance.router.listener.error.ErrorType;
import com.bytedance.router.listener.error.OnRouteErrorListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class h {
    private static final String TAG = "SmartRouter";
    private static final List<a_2> sInterceptors = new CopyOnWriteArrayList<>();
    private static Map<String, Class<?>> sRoutes;
    private static Context sContext;
    private static String sScheme;
    private static OnRouteErrorListener sErrorListener;

    /** init with the application context */
    public static void a(Context context) { sContext = context.getApplicationContext(); }

    /** the app's own url scheme: "scheme://host/path" is opened as the route "//host/path" */
    public static void a(String scheme) { sScheme = scheme; }

    public static void a(a_2 interceptor) { if (interceptor != null) sInterceptors.add(interceptor); }

    public static void a(OnRouteErrorListener listener) { sErrorListener = listener; }

    public static g a(Context context, String url) { return new g(context, url); }

    /** "//host/path", also from "scheme://host/path", "host/path" and "/host/path" */
    static String normalize(String url) {
        if (url == null) return "//";
        int sep = url.indexOf("://");
        if (sep > 0) return url.substring(sep + 1);
        if (url.startsWith("//")) return url;
        if (url.startsWith("/")) return "/" + url;
        return "//" + url;
    }

    private static String key(String url) {
        String s = normalize(url);
        int q = s.indexOf('?');
        if (q >= 0) s = s.substring(0, q);
        while (s.startsWith("/")) s = s.substring(1);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    private static synchronized Map<String, Class<?>> routes(Context context) {
        if (sRoutes != null) return sRoutes;
        Map<String, Class<?>> map = new LinkedHashMap<>();
        Context ctx = context != null ? context : sContext;
        if (ctx != null) {
            try {
                PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo ai : info.activities) {
                        try {
                            Class<?> cls = Class.forName(ai.name, false, h.class.getClassLoader());
                            RouteUri uri = cls.getAnnotation(RouteUri.class);
                            if (uri == null) continue;
                            for (String v : uri.value()) map.put(key(v), cls);
                        } catch (Throwable t) {
                            Log.w(TAG, "no class for " + ai.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "no package info", e);
            }
            sRoutes = map;
        }
        return map;
    }

    /** the activity of a route and the values of its brace segments */
    private static Class<?> match(Context context, String url, Map<String, String> vars) {
        String k = key(url);
        Map<String, Class<?>> table = routes(context);
        Class<?> exact = table.get(k);
        if (exact != null) return exact;
        String[] parts = k.split("/");
        for (Map.Entry<String, Class<?>> e : table.entrySet()) {
            String[] pattern = e.getKey().split("/");
            if (pattern.length != parts.length) continue;
            Map<String, String> found = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < pattern.length && ok; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    ok = pattern[i].equals(parts[i]);
                }
            }
            if (ok) {
                vars.putAll(found);
                return e.getValue();
            }
        }
        return null;
    }

    static Intent resolve(g builder) {
        Context context = builder.mContext != null ? builder.mContext : sContext;
        if (builder.mUrl != null && builder.mUrl.startsWith("http")) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        Class<?> cls = match(context, builder.mUrl, vars);
        if (cls == null || context == null) return null;
        Intent intent = builder.mIntent;
        intent.setClass(context, cls);
        Uri uri = Uri.parse(normalize(builder.mUrl));
        for (String name : uri.getQueryParameterNames()) {
            if (!intent.hasExtra(name)) intent.putExtra(name, uri.getQueryParameter(name));
        }
        for (Map.Entry<String, String> v : vars.entrySet()) {
            if (!intent.hasExtra(v.getKey())) intent.putExtra(v.getKey(), v.getValue());
        }
        return intent;
    }

    static void open(g builder, int requestCode) {
        Context context = builder.mContext != null ? builder.mContext : sContext;
        c_2 route = new c_2(builder.mUrl, builder.mIntent);
        try {
            for (a_2 interceptor : new ArrayList<>(sInterceptors)) {
                if (interceptor.a(route) && interceptor.a(context, route)) {
                    Log.i(TAG, "route " + builder.mUrl + " intercepted by " + interceptor.getClass().getName());
                    return;
                }
            }
            Intent intent = resolve(builder);
            if (intent == null) {
                error(ErrorType.NOT_FOUND, route, new IllegalArgumentException("no activity for route " + builder.mUrl));
                return;
            }
            if (context instanceof Activity) {
                if (requestCode >= 0) ((Activity) context).startActivityForResult(intent, requestCode);
                else context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (RuntimeException e) {
            if (e instanceof com.bytedance.router.listener.error.SmartRouterException) throw e;
            error(ErrorType.EXCEPTION, route, e);
        }
    }

    private static void error(ErrorType type, c_2 route, Exception e) {
        Log.w(TAG, type + " " + route, e);
        if (sErrorListener != null) sErrorListener.onError(type, route, e);
    }

}
