/*
 * Calls Activity.shouldShowRequestPermissionRationale, an API 23 method, unless PatchProxy
 * supplies the answer. PermissionUtils calls it only on API 23 or later.
 */
package com.edu.classroom.base.permission;

import android.annotation.TargetApi;
import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PermissionRationale {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetApi(23)
    public static boolean shouldShowRequestRationale(Activity activity, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, permission}, null, changeQuickRedirect, true, 23741);
        if (!proxyResult.isSupported) {
            return activity.shouldShowRequestPermissionRationale(permission);
        } else {
            return (Boolean) proxyResult.result;
        }
    }
}
