// Stand-in for the hotfix framework Frankie (com.bytedance.frankie.c): patches of the app's code are fetched from the
// maker's patch server and loaded at run time, which can't be had here; a() is the framework, which holds no patch,
// and b() stops it.
package com.bytedance.frankie;

public class c {
    private static final c INSTANCE = new c();
    private volatile boolean running = true;

    public static c a() { return INSTANCE; }

    public void b() { running = false; }

    public boolean isRunning() { return running; }
}
