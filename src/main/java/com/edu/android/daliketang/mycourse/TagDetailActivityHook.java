/*
 * Lancet inserts this into TagDetailActivity.stopActivity: once that method runs, the decor view
 * is asked for one onPreDraw pass.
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
public class TagDetailActivityHook {

  public static ChangeQuickRedirect patchRedirect;


  @Insert("stopActivity")
  @TargetClass("com.edu.android.daliketang.mycourse.TagDetailActivity")
  public static void fixEnterTransition(TagDetailActivity instance) {
    // When the redirect supports this call, stopActivity and the dispatch are both skipped.
    if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10940).isSupported) {
      return;
    }
    instance.stopActivity();
    // Runs only with an EnterTransitionCrashOptimizer context on API 21 (Lollipop) or above.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // A failure in the cast or dispatch is ignored.
      try {
        Activity activity = (Activity) instance;
        activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }

  }
}
