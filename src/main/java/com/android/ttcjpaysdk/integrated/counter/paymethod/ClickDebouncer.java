/*
 * Returns true if this call comes within 1000 ms of the previous one. Every call updates one
 * shared static timestamp, so taps at 0, 600 and 1500 ms give false, true, true.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod;

public class ClickDebouncer {
    private static long lastClickTime = 0;

    /**
     * 防抖判断
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // 1000毫秒内防抖
        boolean isFast = currentTime - lastClickTime < 1000;
        lastClickTime = currentTime;
        return isFast;
    }
}
