/*
 * Wraps the API 23 runtime-permission calls on Activity so they can be reached from code that also
 * runs on older releases; each method first lets PatchProxy substitute a patched result and
 * otherwise delegates to the platform.
 */
package com.edu.android.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityPermissions {

  public static ChangeQuickRedirect changeQuickRedirect;

  public interface PermissionRequestCallback {

    void onPermissionRequested(int requestCode);
  }

  /**
   * Requires API 23, so callers such as PermissionCompat check the SDK level first. An activity
   * implementing PermissionRequestCallback is told the request code before the platform request
   * starts.
   */
  @TargetApi(Build.VERSION_CODES.M)
  public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    if (PatchProxy.proxy(new Object[]{activity, permissions, new Integer(requestCode)}, null, changeQuickRedirect, true, 1564).isSupported) {
      return;
    }
    if (activity instanceof PermissionRequestCallback) {
      ((PermissionRequestCallback) activity).onPermissionRequested(requestCode);
    }
    activity.requestPermissions(permissions, requestCode);
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static boolean shouldShowRationale(Activity activity, String permission) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, permission}, null, changeQuickRedirect, true, 1565);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    }
    return activity.shouldShowRequestPermissionRationale(permission);
  }
}
