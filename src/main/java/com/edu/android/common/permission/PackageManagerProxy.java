/*
 * Gates intent-activity queries behind the privacy flag: code woven with the Lancet @Proxy hook
 * below gets this method in place of PackageManager.queryIntentActivities, so lookups made before
 * the privacy dialog was shown find nothing.
 */
package com.edu.android.common.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PackageManagerProxy {
  public static ChangeQuickRedirect changeQuickRedirect;

  // returns no activities until the privacy dialog has been shown
  @Proxy("queryIntentActivities")
  @TargetClass("android.content.pm.PackageManager")
  static List queryIntentActivitiesSafely(PackageManager packageManager, Intent intent, int flags) {
    PatchProxyResult proxy = PatchProxy
        .proxy(new Object[]{packageManager, intent, new Integer(flags)}, null, changeQuickRedirect, true, 1579);
    if (proxy.isSupported) {
      return (List) proxy.result;
    }
    // The flag comes from the app preference store and defaults to false, so an install with no
    // stored value is treated as not shown.
    boolean hasShown = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("privacy_protection_shown", false);
    Log.i("lancet", "PackageManager queryIntentActivities hasShown " + hasShown);
    if (hasShown) {
      return packageManager.queryIntentActivities(intent, flags);
    }
    // A new empty list rather than null, so callers such as canHandleIntent can test isEmpty and
    // get false.
    return new ArrayList();
  }
}
