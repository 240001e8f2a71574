package com.edu.android.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.util.RestartIntentHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionUtils {

  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String TAG = "d";

  /**
   * AppOpsManager exists from API 19. Older devices fall back to the PackageManager grant check.
   */
  public static boolean checkPermission2(Context context, String permission) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 1574);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return checkPermissionByAppOps(context, permission);
    } else {
      return checkPermissionCompat(context, permission);
    }
  }

  @TargetApi(19)
  private static boolean checkPermissionByAppOps(Context context, String permission) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 1575);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    }
    // Starts as granted. Any reflection or lookup failure below leaves it true, as the log message
    // records.
    boolean statusWithoutFix = true;
    try {
      String opName;
      // The location permissions map to their own op names. Others drop the prefix, so
      // "android.permission.CAMERA" looks up field "OP_CAMERA".
      if ("android.permission.ACCESS_COARSE_LOCATION".equals(permission)) {
        opName = "COARSE_LOCATION";
      } else if ("android.permission.ACCESS_FINE_LOCATION".equals(permission)) {
        opName = "FINE_LOCATION";
      } else {
        opName = permission.replaceFirst("android.permission.", "");
      }
      AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
      PackageInfo packageInfo = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 1);
      Field field = AppOpsManager.class.getField("OP_" + opName);
      Method declaredMethod = AppOpsManager.class
          .getDeclaredMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
      // checkOp(int, int, String) is not public API, so it is reached by reflection.
      declaredMethod.setAccessible(true);
      int intValue = ((Integer) declaredMethod
          .invoke(appOpsManager, new Object[]{Integer.valueOf((int) field.getInt(appOpsManager)),
              Integer.valueOf(packageInfo.applicationInfo.uid),
              packageInfo.packageName})).intValue();
      // modes 1, 2 and 4 mean the op is not fully allowed
      if (intValue == 2 || intValue == 1 || intValue == 4) {
        // Any other mode, including 0 (allowed) and 3 (default), keeps the result true.
        statusWithoutFix = false;
      }
    } catch (Exception e) {
      Logger.e(TAG, "权限检查出错时默认返回有权限，异常代码：" + e);
    }
    return statusWithoutFix;
  }

  private static boolean checkPermissionCompat(Context context, String permission) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 1576);
    // 0 is PERMISSION_GRANTED.
    return proxy.isSupported ? ((Boolean) proxy.result).booleanValue()
        : context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
  }

  /**
   * MIUI gets its own permission editor, keyed by package name and uid. Other systems open the
   * settings app list.
   */
  public static void openPermissionSettings(Activity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 1577).isSupported) {
      return;
    }
    Intent intent = new Intent();
    if (RestartIntentHelper.isMiui()) {
      PackageManager packageManager = activity.getPackageManager();
      try {
        String packageName = activity.getApplicationContext().getPackageName();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        intent.setAction("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", packageName);
        intent.putExtra("extra_package_uid", packageInfo.applicationInfo.uid);
      } catch (PackageManager.NameNotFoundException e) {
        // If the package lookup fails, nothing is launched.
        Logger.e(e.getMessage());
        return;
      }
    } else {
      intent.setAction("android.intent.action.MAIN");
      intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
    }
    // The activity is started only if something resolves the intent, so a missing target is never
    // launched.
    if (canHandleIntent(activity, intent)) {
      activity.startActivity(intent);
    }
  }

  public static boolean canHandleIntent(Context context, Intent intent) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{context, intent}, null, changeQuickRedirect, true, 1578);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    }
    // 65536 is MATCH_DEFAULT_ONLY. The query goes through PackageManagerProxy, so before the
    // privacy flag is set this finds nothing and the settings screen is not opened.
    List queryIntentActivitiesSafely = PackageManagerProxy
        .queryIntentActivitiesSafely(context.getPackageManager(), intent, 65536);
    return (queryIntentActivitiesSafely == null || queryIntentActivitiesSafely.isEmpty()) ? false
        : true;
  }
}
