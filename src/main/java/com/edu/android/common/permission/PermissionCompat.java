/*
 * Backports permission request, check and rationale calls across API levels. On API 23 and later
 * the work is handed to ActivityPermissions. Earlier releases grant permissions at install time,
 * so requests are answered from the package manager's grant state and rationale is false. Each
 * method first lets PatchProxy supply a patched result.
 */
package com.edu.android.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PermissionCompat {

  public static ChangeQuickRedirect changeQuickRedirect;

  public interface PermissionResultCallback {

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
  }

  /**
   * Below API 23 a result is delivered only if the activity implements PermissionResultCallback;
   * otherwise the call does nothing. Posting to the main looper makes the callback arrive after
   * this method returns, as a platform result would.
   */
  public static void requestPermissions(@NonNull final Activity activity,
      @NonNull final String[] permissions, final int requestCode) {
    if (PatchProxy.proxy(new Object[]{activity, permissions, new Integer(requestCode)}, null, changeQuickRedirect, true, 1580).isSupported) {
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ActivityPermissions.requestPermissions(activity, permissions, requestCode);
    } else if (activity instanceof PermissionResultCallback) {
      // before runtime permissions, report the install-time grant state
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1583).isSupported) {
            return;
          }
          // grantResults lines up index by index with permissions, each entry PERMISSION_GRANTED
          // (0) or PERMISSION_DENIED (-1); an empty permissions array yields an empty result.
          int[] grantResults = new int[permissions.length];
          PackageManager packageManager = activity.getPackageManager();
          String packageName = activity.getPackageName();
          int length = permissions.length;
          for (int i = 0; i < length; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
          }
          ((PermissionResultCallback) activity)
              .onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
      });
    }
  }

  /**
   * Checks the permission for the calling process's pid and uid. A null permission throws
   * IllegalArgumentException instead of reaching the platform call.
   */
  public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 1581);
    if (proxy.isSupported) {
      return ((Integer) proxy.result).intValue();
    }
    if (permission != null) {
      try {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
      } catch (Throwable throwable) {
        throwable.printStackTrace();
        // If the check throws, API 23 and later report PERMISSION_DENIED (-1), while older
        // releases report PERMISSION_GRANTED (0).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? -1 : 0;
      }
    } else {
      throw new IllegalArgumentException("permission is null");
    }
  }

  public static boolean shouldShowRationale(@NonNull Activity activity, @NonNull String permission) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{activity, permission}, null, changeQuickRedirect, true, 1582);
    if (proxy.isSupported) {
      return ((Boolean) proxy.result).booleanValue();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return ActivityPermissions.shouldShowRationale(activity, permission);
    } else {
      return false;
    }
  }
}
