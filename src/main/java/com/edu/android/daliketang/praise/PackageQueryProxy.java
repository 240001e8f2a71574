/*
 * Gates PackageManager.queryIntentActivities behind a privacy-dialog preference flag: the real
 * query runs only once the flag is true, otherwise an empty list comes back. The lancet @Proxy and
 * @TargetClass annotations name that PackageManager call as the one this method is woven in for,
 * and PraiseManager also calls it directly.
 */
package com.edu.android.daliketang.praise;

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

public class PackageQueryProxy {

  public static ChangeQuickRedirect quickRedirect;

  @Proxy("queryIntentActivities")
  @TargetClass("android.content.pm.PackageManager")
  static List queryIntentActivitiesProxy(PackageManager pm, Intent intent, int flags) {
    // 查询queryIntentActivities接口，先判断是否展示过隐私弹窗
    PatchProxyResult result = PatchProxy.proxy(new Object[]{pm, intent, new Integer(flags)}, null, quickRedirect, true, 14976);
    if (result.isSupported) {
      return (List) result.result;
    } else {
      // The flag comes from the app preferences; a missing key reads as false, so until it is
      // written every query is treated as not yet allowed.
      boolean hasShown = PreferenceStore.getAppPrefs(BaseApplication.getInstance())
          .getBoolean("privacy_protection_shown", false);
      Log.i("lancet", "PackageManager queryIntentActivities hasShown " + hasShown);
      if (hasShown) {
        return pm.queryIntentActivities(intent, flags);
      } else {
        // Returns an empty list rather than null, so callers see no matching activity and need no
        // null check.
        return new ArrayList<>();
      }
    }
  }
}
