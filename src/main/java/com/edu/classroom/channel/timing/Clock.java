/*
 * Returns wall-clock milliseconds from System.currentTimeMillis, which jumps when the device clock
 * changes; ChannelTimer uses it for every duration except reportWsConnectDuration.
 */
package com.edu.classroom.channel.timing;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Clock {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long nowMillis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26246);
        if (proxy.isSupported) {
            return (long) proxy.result;
        }
        return System.currentTimeMillis();
    }
}
