// Stand-in for the common utilities' network helper under its obfuscated name (com.ss.android.common.util.g): a(list,
// withSensitive) adds AppLog's common parameters to a parameter list; a(context) tells whether a network is available.
package com.ss.android.common.util;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.http.legacy.a.c;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class g {
    public static void a(List<c> params, boolean withSensitive) {
        if (params == null) return;
        Map<String, String> common = new LinkedHashMap<>();
        com.ss.android.common.applog.t.a(common, withSensitive);
        for (Map.Entry<String, String> entry : common.entrySet()) params.add(new c(entry.getKey(), entry.getValue()));
    }

    public static boolean a(Context context) { return NetworkUtils.isNetworkAvailable(context); }
}
