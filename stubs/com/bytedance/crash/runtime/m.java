// Stand-in for the crash SDK's background handler (com.bytedance.crash.runtime.m): b() is the shared instance, a() runs a
// task after a delay on its own thread.
package com.bytedance.crash.runtime;

import android.os.Handler;
import android.os.HandlerThread;

public class m {
    private static m instance;
    private final Handler handler;

    private m() {
        HandlerThread thread = new HandlerThread("npth-default");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized m b() {
        if (instance == null) instance = new m();
        return instance;
    }

    public void a(Runnable task, long delayMillis) { handler.postDelayed(task, delayMillis); }
}
