/*
 * Lancet @Insert hook for FragmentActivity.onStop that takes a ShareWaitActivity. Unless a Robust
 * patch takes the call, the original onStop runs first. Afterwards a pre-draw pass is pushed
 * through the decor view's ViewTreeObserver, but only when EnterTransitionCrashOptimizer holds a
 * context and the device runs API 21 or later.
 */
package com.edu.android.daliketang.share.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ShareWaitActivityInsert {

  public static ChangeQuickRedirect changeQuickRedirect;

  // Runs the original method, then dispatches a pre-draw pass on the decor view.
  @TargetClass("androidx.fragment.app.FragmentActivity")
  @Insert("onStop")
  public static void onActivityPreDraw(ShareWaitActivity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15074)
        .isSupported) {
      return;
    }
    activity.callSuperOnStop();

    if (!(EnterTransitionCrashOptimizer.getContext() == null
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
      // Any Throwable from the dispatch is swallowed, so onStop still returns normally.
      try {
        ((Activity) activity).getWindow().getDecorView()
            .getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {
      }
    }
  }

}
