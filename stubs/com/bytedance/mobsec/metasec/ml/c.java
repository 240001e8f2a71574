// Stand-in for the security SDK's entry (com.bytedance.mobsec.metasec.ml.c): a(appId) is the manager of that app id.
package com.bytedance.mobsec.metasec.ml;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    private static final Map<String, b> MANAGERS = new ConcurrentHashMap<>();

    public static b a(String appId) { return appId == null ? null : MANAGERS.computeIfAbsent(appId, b::new); }
}
