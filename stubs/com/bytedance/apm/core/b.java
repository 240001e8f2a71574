// Stand-in for the APM SDK's provider of request parameters under its obfuscated name (com.bytedance.apm.core.b):
// a() the common parameters, b() the session key, c() the user id.
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    Map<String, String> a();

    String b();

    long c();
}
