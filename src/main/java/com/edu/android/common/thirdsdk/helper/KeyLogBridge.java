/*
 * Connects a separate logging interface to KeyLogUtil. initKeyLogBridge installs one anonymous
 * implementation, and each of its methods passes the tag and message on to a KeyLogUtil call. As
 * in the other helpers, every method first hands the call to a Robust patch if one supports it.
 */
package com.edu.android.common.thirdsdk.helper;

import com.edu.android.common.keylog.KeyLogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyLogBridge {
    public static ChangeQuickRedirect quickRedirect;

    public static void initKeyLogBridge() {
        if (PatchProxy.proxy(new Object[0], null, quickRedirect, true, 2062).isSupported) {
            return;
        }
        // The anonymous implementation is passed to the static a method of the same a_2 type that
        // it extends.
        com.ss.a.a.a_2.a(new com.ss.a.a.a_2() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void a(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, 2067).isSupported) {
                    return;
                }
                // The two-argument methods a, b, c and d map to verbose, debug, info and warn in
                // that order, and e maps to error.
                KeyLogUtil.verbose(tag, msg);
            }

            @Override
            public void b(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, 2068).isSupported) {
                    return;
                }
                KeyLogUtil.debug(tag, msg);
            }

            @Override
            public void c(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, 2069).isSupported) {
                    return;
                }
                KeyLogUtil.info(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                if (PatchProxy.proxy(new Object[]{tag, msg}, this, quickRedirect, false, 2070).isSupported) {
                    return;
                }
                KeyLogUtil.warn(tag, msg);
            }

            // Both three-argument overloads, a and b, go to logError, so the throwable is kept
            // whichever method the caller picks.
            @Override
            public void a(String tag, String msg, Throwable tr) {
                if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, quickRedirect, false, 2071).isSupported) {
                    return;
                }
                KeyLogUtil.logError(tag, msg, tr);
            }

            @Override
            public void e(String tag, String url) {
                if (PatchProxy.proxy(new Object[]{tag, url}, this, quickRedirect, false, 2073).isSupported) {
                    return;
                }
                // The second argument is named url but is passed to error as the message.
                KeyLogUtil.error(tag, url);
            }

            @Override
            public void b(String tag, String msg, Throwable tr) {
                if (PatchProxy.proxy(new Object[]{tag, msg, tr}, this, quickRedirect, false, 2074).isSupported) {
                    return;
                }
                KeyLogUtil.logError(tag, msg, tr);
            }
        });
    }
}
