// Stand-in for the ByteDance sysoptimizer's ReceiverRegisterCrashOptimizer: once fixed with a context, receivers are
// registered through it (the native guard against the system's receiver-count crash does not exist on this host).
package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public class ReceiverRegisterCrashOptimizer {
    private static Context sContext;

    public static void fix(Context context) { sContext = context.getApplicationContext(); }

    public static boolean fixedOpen() { return sContext != null; }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return sContext.registerReceiver(receiver, filter);
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler) {
        return sContext.registerReceiver(receiver, filter, permission, scheduler);
    }
}
