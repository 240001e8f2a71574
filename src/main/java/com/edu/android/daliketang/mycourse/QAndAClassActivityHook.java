/*
 * Lancet hook on QAndAClassActivity.superOnStop that runs the stop step first and then triggers
 * one onPreDraw through the decor view.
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
public class QAndAClassActivityHook {
  public static ChangeQuickRedirect patchRedirect;


  @Insert("superOnStop")
  @TargetClass("com.edu.android.daliketang.mycourse.QAndAClassActivity")
  public static void fixEnterTransition(QAndAClassActivity instance) {
    // A supported redirect result ends the hook before superOnStop runs.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10820).isSupported) {
      return;
    }
    instance.superOnStop();
    // Only runs with an EnterTransitionCrashOptimizer context on API 21 (Lollipop) or later.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Any Throwable raised here is ignored so the stop path carries on.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
