package com.bytedance.lynx.webview.internal;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Woven around TTWebSDKDebug.stopActivity, as the app's other stop hooks are: the real stop runs
 * first, and then one pre-draw pass is dispatched on the decor view.
 */
public class ActivityStopProxy {

  @Insert("stopActivity")
  @TargetClass("com.bytedance.lynx.webview.internal.TTWebSDKDebug")
  public static void onStop(TTWebSDKDebug activity) {
    activity.stopActivity();
    // Runs only on API 21 and up, and only when the optimizer has a context. Any error from the
    // dispatch is swallowed, so it cannot break the stop.
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        ((Activity) activity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
      } catch (Throwable ignore) {}
    }
  }
}
