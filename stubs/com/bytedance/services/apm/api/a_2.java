// Stand-in for the APM ensure entry under its obfuscated name (com.bytedance.services.apm.api.a_2, "EnsureManager"): the
// IEnsure that caught problems go to (the app may replace it), and a(Throwable) to report one.
package com.bytedance.services.apm.api;

import android.util.Log;

public class a_2 {
    private static volatile IEnsure ensure = new IEnsure() {
        @Override
        public void ensureNotReachHere(String message) { Log.w("Ensure", String.valueOf(message)); }

        @Override
        public void ensureNotReachHere(Throwable throwable) { Log.w("Ensure", "not reached", throwable); }

        @Override
        public void ensureNotReachHere(Throwable throwable, String message) {
            Log.w("Ensure", String.valueOf(message), throwable);
        }
    };

    public static IEnsure a() { return ensure; }

    public static void a(IEnsure value) {
        if (value != null) ensure = value;
    }

    public static void a(Throwable throwable) { ensure.ensureNotReachHere(throwable); }
}
