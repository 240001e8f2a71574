/*
 * Rate-limits events with one static timestamp shared by every caller in the process.
 */
package com.edu.android.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ClickIntervalChecker {
    private static long lastClickTime;

    public static ChangeQuickRedirect patchRedirect;

    // True when more than 500 ms have passed since the previous call
    public static boolean isIntervalElapsed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20513);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Updated even on rejection: calls at 1000, 1400 and 1800 ms each see a 400 ms gap and
        // fail, and a gap of exactly 500 also fails.
        long uptimeMillis = SystemClock.uptimeMillis();
        long elapsed = uptimeMillis - lastClickTime;
        lastClickTime = uptimeMillis;
        if (elapsed > 500) {
            return true;
        }
        return false;
    }
}
