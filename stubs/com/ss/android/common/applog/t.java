// Stand-in for AppLog's parameter helper under its obfuscated name (com.ss.android.common.applog.t): a(map,
// withSensitive) puts AppLog's common parameters into the map, leaving out the sensitive ones unless asked.
package com.ss.android.common.applog;

import java.util.Map;

public class t {
    public static void a(Map<String, String> params, boolean withSensitive) {
        if (params == null) return;
        AppLog.a(params);
        if (!withSensitive) params.remove("openudid");
    }
}
