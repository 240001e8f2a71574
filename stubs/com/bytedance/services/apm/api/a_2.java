// Stand-in for the APM SDK's holder of the "ensure" service (com.bytedance.services.apm.api.a_2, obfuscated name):
// a() the IEnsure in use (one set here, else the one registered with ServiceManager), a(IEnsure) replaces it;
// a(throwable), a(throwable, message), a(message) report a place the code should not reach to it.
package com.bytedance.services.apm.api;

import com.bytedance.news.common.service.manager.ServiceManager;

public class a_2 {
    private static volatile IEnsure ensure;

    public static IEnsure a() {
        IEnsure current = ensure;
        return current != null ? current : ServiceManager.getService(IEnsure.class);
    }

    public static void a(IEnsure newEnsure) {
        ensure = newEnsure;
    }

    public static void a(Throwable throwable) {
        IEnsure current = a();
        if (current != null) current.ensureNotReachHere(throwable);
    }

    public static void a(Throwable throwable, String message) {
        IEnsure current = a();
        if (current != null) current.ensureNotReachHere(throwable, message);
    }

    public static void a(String message) {
        IEnsure current = a();
        if (current != null) current.ensureNotReachHere(message);
    }
}
