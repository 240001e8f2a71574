/*
 * Wraps ModifyAddressActivity's stop in two steps. First, stopSuper runs the framework onStop.
 * Then, on Lollipop and later and only while EnterTransitionCrashOptimizer returns a context, the
 * decor view's ViewTreeObserver is told to dispatch a pre-draw. Throwables from that dispatch are
 * ignored.
 */
package com.edu.android.daliketang.address.activity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Aspect Hook for ModifyAddressActivity.
 */
public class ModifyAddressActivityHook {
  public static ChangeQuickRedirect patchRedirect;

  @Insert("onStop")
  @TargetClass("com.edu.android.daliketang.address.activity.ModifyAddressActivity")
  public static void onActivityStop(ModifyAddressActivity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 3257).isSupported) {
      return;
    }

    // The framework stop comes first; the pre-draw dispatch happens only after it.
    activity.stopSuper();

    if (EnterTransitionCrashOptimizer.getContext() != null) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        try {
          activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable thr) {
          //忽略异常
        }
      }
    }
  }
}
