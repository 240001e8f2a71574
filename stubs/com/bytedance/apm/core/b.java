// Stand-in for the APM's dynamic parameters (com.bytedance.apm.core.b): what the app tells the monitor at report time,
// a() the common parameters, b() the session key, c() the user id.
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    Map<String, String> a();

    String b();

    long c();
}
