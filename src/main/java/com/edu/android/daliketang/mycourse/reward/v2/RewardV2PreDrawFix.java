/*
 * Marked for Lancet insertion into RewardV2Activity.callSuperOnStop, with the same steps as
 * RewardPreDrawFix: the patch redirect may take the call, and otherwise the stop runs and a
 * guarded pre-draw follows.
 */
package com.edu.android.daliketang.mycourse.reward.v2;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * RewardV2Activity 停止后补发一次 PreDraw 回调
 */
public class RewardV2PreDrawFix {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Woven around RewardV2Activity.callSuperOnStop. The stop runs first, and then one pre-draw pass is
   * dispatched on the decor view.
   */
  @Insert("callSuperOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.reward.v2.RewardV2Activity")
  public static void fixPreDraw(RewardV2Activity activity) {
    // When the patch redirect reports the call as supported, both the stop and the dispatch are
    // skipped.
    if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 12254).isSupported) {
      return;
    }
    activity.callSuperOnStop();
    // The dispatch needs EnterTransitionCrashOptimizer to hold a context and an SDK of Lollipop or
    // newer, and any Throwable it raises is dropped.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        ((Activity) activity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {}
    }
  }

}
