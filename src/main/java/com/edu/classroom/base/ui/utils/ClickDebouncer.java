/*
 * Shared click throttle: isIntervalElapsed reports whether more than 500 ms of uptime passed since
 * its previous call, counted across all callers.
 */
package com.edu.classroom.base.ui.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ClickDebouncer {

    private static long lastClickTime;

    public static boolean isIntervalElapsed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24998);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        long nowTime = SystemClock.uptimeMillis();
        long intervalMilis = nowTime - lastClickTime;
        // Stored even on rejected taps, so calls at 1000, 1300 and 1600 ms give true, false,
        // false.
        lastClickTime = nowTime;
        return intervalMilis > 500;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
