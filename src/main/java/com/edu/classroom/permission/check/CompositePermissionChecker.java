/*
 * Combines the two checkers: a permission set passes only when both the app-ops check and the
 * hardware-probing check accept it.
 */
package com.edu.classroom.permission.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CompositePermissionChecker implements PermissionChecker {
    public static ChangeQuickRedirect redirect;
    private static final PermissionChecker appOpsChecker = new AppOpsPermissionChecker();
    private static final PermissionChecker runtimeChecker = new ManifestPermissionChecker();

    @Override
    public boolean check(@NonNull Context context, @NonNull String... permissions) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permissions}, this, redirect, false, 34990);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // && short-circuits, so the camera and microphone probes run only after the app-ops check
        // has passed.
        return appOpsChecker.check(context, permissions) && runtimeChecker.check(context, permissions);
    }
}
