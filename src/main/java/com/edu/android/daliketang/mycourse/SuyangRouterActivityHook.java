/*
 * Lancet hook for SuyangRouterActivity.superOnStop that adds one pre-draw dispatch on the decor
 * view after the stop step.
 */
package com.edu.android.daliketang.mycourse;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 执行原方法后，在 EnterTransitionCrashOptimizer 可用时主动分发一次 onPreDraw。
 */
public class SuyangRouterActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  @Insert("superOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.SuyangRouterActivity")
  public static void fixEnterTransition(SuyangRouterActivity instance) {
    // A supported redirect result makes the hook return before the stop step and the dispatch.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10913).isSupported) {
      return;
    }
    instance.superOnStop();
    // Requires an EnterTransitionCrashOptimizer context and API 21 (Lollipop) or higher.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Any Throwable here is caught so stopping is not interrupted.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
