/*
 * Action object built from a raw string that, when called with a context, passes the context and
 * the path "//crash/tips" to h.a, adds the launch crash type's name under "crashType", then calls
 * a() on the result.
 */
package com.edu.android.common.crash;

import android.content.Context;

import com.bytedance.crash.CrashType;
import com.bytedance.router.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashTipsAction extends com.bytedance.platform.godzilla.a.a.a.a_2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public CrashTipsAction(String raw) {
        super(raw);
    }

    @Override
    public void a(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1334).isSupported) {
            return;
        }
        h.a(context, "//crash/tips").a("crashType", CrashType.LAUNCH.getName()).a();
    }
}
