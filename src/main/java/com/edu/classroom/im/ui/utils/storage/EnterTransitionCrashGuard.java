/*
 * Adds code to Activity.onStop through a Lancet @Insert hook. After superOnStop is called, it runs
 * a pre-draw dispatch on the window's decor view. This happens only when
 * EnterTransitionCrashOptimizer has a context and the device runs Lollipop or later.
 */
package com.edu.classroom.im.ui.utils.storage;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class EnterTransitionCrashGuard {

  public static ChangeQuickRedirect changeQuickRedirect;

  @TargetClass(scope = Scope.SELF, value = "android.app.Activity")
  @Insert(mayCreateSuper = true, value = "onStop")
  public static void guardEnterTransition(EmojiRepositoryTestActivity activity)
  {
    // The body runs only when PatchProxy does not mark its result supported; otherwise nothing
    // here happens, not even superOnStop.
    if (!PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 33840).isSupported) {
      activity.superOnStop();
      // A null context from the optimizer skips the pre-draw pass entirely, though superOnStop has
      // already run.
      if (EnterTransitionCrashOptimizer.getContext() != null) {
        try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Run one pre-draw pass on the decor view; any failure is ignored
            Activity hostActivity = (Activity) activity;
            hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
          }
        } catch (Throwable th) {
        }
      }
    }
  }
}
