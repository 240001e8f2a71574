/*
 * Decides whether the app holds a permission, and opens a system screen where the user can change
 * permissions. hasPermission uses checkAppOp on API 19 and up, which calls AppOpsManager.checkOp
 * reflectively on an OP_ constant derived from the permission name. Below API 19 it uses the
 * PackageManager grant check. openPermissionSettings builds either a MIUI permission-editor intent
 * or a Settings application-list intent, and starts it only if canHandleIntent, going through
 * PackageQueryProxy, finds a matching activity. Each method first lets PatchProxy answer in its
 * place.
 */
package com.edu.classroom.base.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.RestartIntentHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "c";
    public static boolean hasPermission(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 23743);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // KITKAT is API 19, which matches the @TargetApi(19) on checkAppOp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOp(context, permission);
        } else {
            return checkPermissionCompat(context, permission);
        }
    }

    @TargetApi(19)
    private static boolean checkAppOp(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 23744);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Starts true, so any failure in the reflective lookup below (unknown op name, missing
        // method, package not found) ends in the catch and reports granted.
        boolean isGranted = true;
        try {
            /**
             * 这里使用AppOpsManager进行权限判断，上层使用的权限(比如 android.permission.ACCESS_FINE_LOCATION)
             * 可由AppOpsManager底层权限android.app.AppOpsManager.OP_FINE_LOCATION映射，并通过AppOpsManager进行最终的权限检查。
             */
            //权限类型对应的AppOpsManager接口名称
            String permissionName;
            // The two location permissions map to op names that differ from their permission
            // suffix, e.g. ACCESS_FINE_LOCATION gives FINE_LOCATION.
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                permissionName = "COARSE_LOCATION";
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                permissionName = "FINE_LOCATION";
            } else {
                // Other names keep the text after the prefix, e.g. android.permission.CAMERA gives
                // CAMERA and so the field OP_CAMERA; a name without that prefix is used whole.
                permissionName = permission.replaceFirst("android.permission.", "");
            }
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // getField reads a public static int op constant; a name with no matching OP_ field
            // throws NoSuchFieldException, which the catch turns into granted.
            Field opPostNotificationValue = AppOpsManager.class.getField("OP_" + permissionName);
            // checkOp(op, uid, packageName) is looked up and made accessible so it can be called
            // with this app's own uid and package name taken from packInfo.
            Method invoke = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class,
                    String.class);
            invoke.setAccessible(true);
            int result = (Integer) invoke.invoke(appOps, opPostNotificationValue.getInt(appOps),
                    packInfo.applicationInfo.uid,
                    packInfo.packageName);
            // Ignored and errored modes count as not granted; every other mode, such as
            // MODE_ALLOWED, MODE_DEFAULT or MODE_FOREGROUND, counts as granted.
            isGranted = !(result == AppOpsManager.MODE_IGNORED
                    || result == AppOpsManager.MODE_ERRORED);
        } catch (Exception e) {
            Logger.e(TAG, "权限检查出错时默认返回有权限，异常代码：" + e);
        }

        return isGranted;
    }

    private static boolean checkPermissionCompat(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 23745);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Plain grant check of the permission state recorded for this package.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openPermissionSettings(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 23746).isSupported) {
            return;
        }

        // On MIUI the vendor permission editor is targeted with the package name and uid as
        // extras; elsewhere the generic application list of com.android.settings is opened.
        if (RestartIntentHelper.isMiui()) {
            Intent intent;
            final PackageManager packageManager = activity.getPackageManager();
            String pkgName;
            PackageInfo pkgInfo;
            try {
                pkgName = activity.getPackageName();
                pkgInfo = packageManager.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(e.getMessage());
                return;
            }

            // miui 的应用权限编辑界面
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", pkgName);
            intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
            // Started only when a resolving activity exists; otherwise the method does nothing,
            // including before the privacy flag makes PackageQueryProxy return real results.
            if (canHandleIntent(activity, intent)) {
                activity.startActivity(intent);
            }
        } else {
            Intent intent;
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
            if (canHandleIntent(activity, intent)) {
                activity.startActivity(intent);
            }
        }

    }

    public static boolean canHandleIntent(Context _context, Intent _intent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{_context, _intent}, null, changeQuickRedirect, true, 23747);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        final PackageManager manager = _context.getPackageManager();
        final List<ResolveInfo> results = PackageQueryProxy
                .queryIntentActivitiesSafely(manager, _intent, 0x00010000);
        // True only for a non-null, non-empty list of matching activities.
        return (results != null) && (!results.isEmpty());
    }
}
