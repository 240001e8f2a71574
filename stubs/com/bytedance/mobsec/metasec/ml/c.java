// Stand-in for the device-security SDK's entry (com.bytedance.mobsec.metasec.ml.c, obfuscated name): a(appId) the client
// of an app id, one per id.
package com.bytedance.mobsec.metasec.ml;

import java.util.HashMap;
import java.util.Map;

public class c {
    private static final Map<String, b> CLIENTS = new HashMap<>();

    public static synchronized b a(String appId) {
        b client = CLIENTS.get(appId);
        if (client == null) {
            client = new b(appId);
            CLIENTS.put(appId, client);
        }
        return client;
    }
}
