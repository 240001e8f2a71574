/*
 * Lancet hook for CourseMaterialActivity that runs the activity's callSuperOnStop and then
 * notifies the decor view's pre-draw listeners once.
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
public class CourseMaterialActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  /**
   * Lancet inserts this into callSuperOnStop; stop logic runs first, then the decor view gets one
   * onPreDraw dispatch.
   */
  @Insert("callSuperOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.CourseMaterialActivity")
  public static void fixEnterTransition(CourseMaterialActivity instance) {
    // If the Robust redirect supports this call, nothing below runs, including callSuperOnStop
    // itself.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10431).isSupported) {
      return;
    }
    instance.callSuperOnStop();
    // Both conditions must hold for the dispatch: a non-null EnterTransitionCrashOptimizer context
    // and API level 21 (Lollipop) or higher; otherwise only the stop step runs.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // A failed cast, a missing window or an error inside a listener is caught and ignored here.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
