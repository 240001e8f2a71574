/*
 * Small helpers over platform permission calls, each of which PatchProxy can answer instead.
 * checkPermissionState returns the grant state for the current process, and
 * shouldShowRequestRationale reports whether a rationale applies on API 23 and later.
 */
package com.edu.classroom.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * @param context Context
     * @param permission 检查变量
     * */
    public static int checkPermissionState(@NonNull Context context, @NonNull String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 23750);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Null is rejected up front, so it surfaces as an exception instead of being absorbed by
        // the catch below.
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        try {
            // Checked against this process's own pid and uid.
            return context.checkPermission(permission, Process.myPid(), Process.myUid());
        } catch (Throwable t) {
            t.printStackTrace();
            // On failure the fallback follows the API level: denied where runtime permissions
            // exist (API 23 and up), granted before that.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                    PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean shouldShowRequestRationale(@NonNull Activity activity, @NonNull String permission) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{activity, permission}, null, changeQuickRedirect, true, 23751);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PermissionRationale.shouldShowRequestRationale(activity, permission);
        } else {
            // Before API 23 there is no rationale, so PermissionManager treats every denied,
            // described permission as one for the settings dialog.
            return false;
        }
    }
}
