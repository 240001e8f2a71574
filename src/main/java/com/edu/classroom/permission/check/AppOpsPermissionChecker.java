/*
 * Decides whether every given permission is usable by asking both the package manager and the
 * app-ops service; check only wraps its arguments in a list for checkPermissions. Before API 23 it
 * reports true at once, and an empty list also yields true.
 */
package com.edu.classroom.permission.check;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class AppOpsPermissionChecker implements PermissionChecker {
    public static ChangeQuickRedirect redirect;

    @Override
    public boolean check(@NonNull Context context, @NonNull String... permissions) {
        // When PatchProxy reports the call as handled, its result is returned and the body below
        // is skipped; the same guard opens most methods in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, this, redirect, false, 34992);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return checkPermissions(context, Arrays.asList(permissions));
    }

    public boolean checkPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, this, redirect, false, 34993);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // WRITE_SETTINGS is skipped entirely, so it can never make this checker fail.
            if (permission.equals("android.permission.WRITE_SETTINGS")) {
                continue;
            }
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) == -1) {
                return false;
            }
            // A permission with no app-op (null or empty op) passes on the grant check alone;
            // otherwise any noteProxyOp result other than 0 fails it.
            String op = AppOpsManager.permissionToOp(permission);
            if (!(TextUtils.isEmpty(op) || context.getSystemService(AppOpsManager.class).noteProxyOp(op, context.getPackageName()) == 0)) {
                return false;
            }
        }
        return true;
    }
}
