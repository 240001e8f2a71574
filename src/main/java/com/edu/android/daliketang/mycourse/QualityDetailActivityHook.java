/*
 * Lancet inserts this into QualityDetailActivity.pauseOnStop: that method runs first, and then the
 * decor view's pre-draw listeners are called once.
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
public class QualityDetailActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  @Insert("pauseOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.QualityDetailActivity")
  public static void fixEnterTransition(QualityDetailActivity instance) {
    // If the Robust redirect supports the call, the hook returns without calling pauseOnStop.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10857).isSupported) {
      return;
    }
    instance.pauseOnStop();
    // The dispatch is skipped without an EnterTransitionCrashOptimizer context or below API 21
    // (Lollipop).
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Errors from the cast or listeners are swallowed.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
