// Stand-in for AppLog's network helper under its obfuscated name (com.ss.android.common.applog.t): a(params, addAll)
// puts AppLog's common parameters into a request's parameter map.
package com.ss.android.common.applog;

import java.util.Map;

public class t {
    public static void a(Map<String, String> params, boolean addAll) {
        AppLog.a(params);
    }
}
