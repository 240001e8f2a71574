// Stand-in for the Frankie hot-fix SDK's entry under its obfuscated name (com.bytedance.frankie.c): a() the instance,
// b() asks for new patches once settings are synced. No patch service is rebuilt: nothing is downloaded or applied,
// the requests are only counted.
package com.bytedance.frankie;

public class c {
    private static final c INSTANCE = new c();
    private int patchRequests;

    public static c a() {
        return INSTANCE;
    }

    public synchronized void b() {
        patchRequests++;
    }
}
