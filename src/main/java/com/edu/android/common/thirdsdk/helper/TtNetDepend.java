/*
 * Supplies the d_2 callbacks that TtNetHelper installs through TTNetInit.setTTNetDepend, using a
 * single lazily created instance. Several methods return fixed values: true flags, three host
 * names, two domain suffixes, an empty string, the app id and a three-entry map built anew per
 * call. a(String) turns a comma-separated list into a cleaned list for token.c.a, and a(String,
 * JSONObject) forwards events to MonitorHelper. The methods that take a context and a key read
 * from or write to MultiProcessSharedProvider.
 */
package com.edu.android.common.thirdsdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttnet.d_2;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.config.AppConstants;
import com.edu.android.common.utils.MultiProcessSharedProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 增强 TTNet 的扩展
 */
public class TtNetDepend implements d_2 {
    private static final String TAG = "ai";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object;
     * the second null check inside the lock stops two racing threads from each creating one.
     */
    private static volatile TtNetDepend instance;

    public static TtNetDepend getInstance() {
        if (null == instance) {
            synchronized (TtNetDepend.class) {
                if (null == instance) {
                    instance = new TtNetDepend();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only source of the object.
     */
    private TtNetDepend() {
    }

    @Override
    public Context a() {
        return BaseApplication.getInstance();
    }

    @Override
    public boolean b() {
        // Constant true; TtNetHelper.addNetworkStats reports this value as cronet_plugin_install,
        // so that field is always true.
        return true;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public String[] d() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{
                "config.news.example",
                "config.corp.example",
                "config.static.example"};
    }

    @Override
    public String e() {
        return ".api.example";
    }

    @Override
    public String f() {
        return ".static.example";
    }

    @Override
    public String g() {
        return "";
    }

    @Override
    public void h() {
    }

    @Override
    public void a(String str) {
        // A null or empty str does nothing, and token.c.a is not called at all.
        if (!TextUtils.isEmpty(str)) {
            List<String> list = new ArrayList<>();
            // Empty pieces from doubled commas are dropped, and a lone "." is kept as is:
            // ".a.example,,b.example,." gives [a.example, b.example, .].
            final String[] strings = str.split(",");
            if (strings.length > 0) {
                for (String string : strings) {
                    if (!TextUtils.isEmpty(string)) {
                        // 去掉域名开头的 "."
                        if (string.length() > 1 && string.startsWith(".")) {
                            string = string.substring(1);
                        }
                        list.add(string);
                    }
                }
            }
            com.ss.android.token.c.a(list);
        }
    }

    @Override
    public int j() {
        return AppConstants.appId;
    }

    @Override
    public Map<String, String> k() {
        // A new HashMap is built on each call, so callers can change the result without affecting
        // later calls.
        final Map<String, String> map = new HashMap<>();
        map.put("httpdns", "resolve.dns.example");
        map.put("netlog", "report.api.example");
        map.put("boe", ".test-env.example");
        return map;
    }

    @Override
    public ArrayList<String> i() {
        return null;
    }

    @Override
    public void a(String str, JSONObject jsonObject) {
        MonitorHelper.reportMonitorEvent(str, jsonObject);
    }

    @Override
    public void a(Context context, JSONObject jsonObject) {
    }

    @Override
    public void a(Context context, String str, String str2, JSONObject jsonObject) {
    }

    @Override
    public String a(Context context, String key, String def) {
        // Reads use the provider for the context passed in, not the application object returned by
        // a().
        return MultiProcessSharedProvider.getInstance(context).getString(key, def);
    }

    @Override
    public int a(Context context, String key, int def) {
        return MultiProcessSharedProvider.getInstance(context).getInt(key, def);
    }

    @Override
    public void a(Context context, Map<String, ?> map) {
        try {
            final MultiProcessSharedProvider.SharedEditor editor = MultiProcessSharedProvider.newEditor(context);
            if (map != null) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    final Object value = entry.getValue();
                    // Only Integer, Long, Float, Boolean and String values are written; any other
                    // type, including Double, or a null value is skipped without notice.
                    if (value instanceof Integer) {
                        editor.putInt(entry.getKey(), (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(entry.getKey(), (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(entry.getKey(), (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(entry.getKey(), (Boolean) value);
                    } else if (value instanceof String) {
                        editor.putString(entry.getKey(), (String) value);
                    }
                }
                // One apply covers the whole map, and a null map writes nothing. Any failure,
                // including one from newEditor(), is swallowed, so the caller gets no signal.
                editor.apply2();
            }
        } catch (Throwable ignore) {

        }
    }
}
