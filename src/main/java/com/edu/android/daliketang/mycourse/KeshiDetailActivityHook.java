/*
 * Lancet hook for KeshiDetailActivity.callSuperOnStop that runs the stop step first and then
 * dispatches one onPreDraw to the decor view's listeners.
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
public class KeshiDetailActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  @Insert("callSuperOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.KeshiDetailActivity")
  public static void fixEnterTransition(KeshiDetailActivity instance) {
    // If the redirect supports this call, the hook exits without stopping or dispatching.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10580).isSupported) {
      return;
    }
    instance.callSuperOnStop();
    // This step is skipped when there is no EnterTransitionCrashOptimizer context or the device is
    // below API 21 (Lollipop).
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // A Throwable from the cast or the dispatch is ignored here.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
