/*
 * Lancet inserts this into KeciPreviewResultActivity.superOnStop so that one onPreDraw pass
 * follows the stop step.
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
public class KeciPreviewResultActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  @Insert("superOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.KeciPreviewResultActivity")
  public static void fixEnterTransition(KeciPreviewResultActivity instance) {
    // A supported redirect result makes the hook return before any stop or dispatch work.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10542).isSupported) {
      return;
    }
    instance.superOnStop();
    // The dispatch runs only when EnterTransitionCrashOptimizer holds a context and the API level
    // is 21 (Lollipop) or higher.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Failures in the dispatch are swallowed rather than passed on to the caller.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
