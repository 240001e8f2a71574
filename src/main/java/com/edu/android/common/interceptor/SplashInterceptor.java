/*
 * Adjusts launch routes. a(context, route) adds FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK
 * plus a hideSplash extra to the route's intent and returns false, while a(route) decides which
 * routes qualify.
 */
package com.edu.android.common.interceptor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.router.c_2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SplashInterceptor implements com.bytedance.router.a.a_2 {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean a(c_2 route) {
        // Returns true only when route.c() is "launch" and route.j() is non-null and not entered
        // from "bd_auth". Every other case returns false.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{route}, this, patchRedirect, false, 1289);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if(TextUtils.equals(route.c(), "launch")){
            Intent intent = route.j();
            if(intent == null) return false;
            // equals is called on the literal, so a missing enter_from extra gives false here and
            // the route still returns true.
            if("bd_auth".equals(intent.getStringExtra("enter_from"))) return false;
            return true;
        }
        return false;
    }

    @Override
    public boolean a(Context context, c_2 route) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, route}, this, patchRedirect, false, 1288);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // NEW_TASK allows the start from a non-Activity context, and CLEAR_TOP removes activities
        // above an existing instance of the target in its task.
        route.j().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
        route.j().putExtra("hideSplash", true);
        return false;
    }
}
