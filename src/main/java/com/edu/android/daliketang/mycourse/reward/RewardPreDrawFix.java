/*
 * Marked for Lancet insertion into RewardActivity.stopActivity. Unless the patch redirect takes
 * the call, it stops the activity and then fires one pre-draw pass on the decor view. That pass
 * runs only when EnterTransitionCrashOptimizer holds a context and the SDK is Lollipop or newer.
 */
package com.edu.android.daliketang.mycourse.reward;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * RewardActivity 停止后补发一次 PreDraw 回调
 */
public class RewardPreDrawFix {
  public static ChangeQuickRedirect patchRedirect;

  @Insert("stopActivity")
  @TargetClass("com.edu.android.daliketang.mycourse.reward.RewardActivity")
  public static void fixPreDraw(RewardActivity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 12134).isSupported) {
      return;
    }
    activity.stopActivity();
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Any Throwable from the dispatch or its listeners is swallowed, so it cannot escape the
      // stop.
      try {
        ((Activity) activity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {}
    }
  }

}
