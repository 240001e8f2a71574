// Stand-in for the common utilities' network parameters helper under its obfuscated name (com.ss.android.common.util.g):
// a(pairs, addAll) adds AppLog's common parameters to a list of name-value pairs; a(context) tells whether a network is up.
package com.ss.android.common.util;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.http.legacy.a.c;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class g {
    public static boolean a(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static void a(List<c> pairs, boolean addAll) {
        Map<String, String> params = new LinkedHashMap<>();
        AppLog.a(params);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new c(entry.getKey(), entry.getValue()));
        }
    }
}
