// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// its settings registry (com.ss.android.a.f): the host provider and the timeouts.
package com.ss.android.a;

import com.ss.android.g;

public final class f {
    private static volatile com.ss.android.f hostProvider;
    private static volatile g timeoutConfig = new g();

    private f() {
    }

    public static void a(com.ss.android.f provider) {
        hostProvider = provider;
    }

    public static void a(g config) {
        if (config != null) {
            timeoutConfig = config;
        }
    }
}
