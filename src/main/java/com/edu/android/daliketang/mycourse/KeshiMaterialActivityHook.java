/*
 * Lancet inserts this into KeshiMaterialActivity.onStopSuper; after that stop step runs, the decor
 * view gets one pre-draw dispatch.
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
public class KeshiMaterialActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  @Insert("onStopSuper")
  @TargetClass("com.edu.android.daliketang.mycourse.KeshiMaterialActivity")
  public static void fixEnterTransition(KeshiMaterialActivity instance) {
    // A supported Robust redirect replaces the whole body, so onStopSuper is not called here.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10614).isSupported) {
      return;
    }
    instance.onStopSuper();
    // The dispatch requires both a non-null EnterTransitionCrashOptimizer context and API 21
    // (Lollipop) or higher.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // A failed cast or dispatch is caught and dropped.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
