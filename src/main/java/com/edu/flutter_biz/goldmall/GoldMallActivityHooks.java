/*
 * Runs the gold mall activity's normal stop work, then asks its decor view's tree observer to
 * dispatch a pre-draw pass. GoldMallFlutterActivity.onStop calls into this code, which reaches the
 * framework onStop back through callSuperOnStop.
 */
package com.edu.flutter_biz.goldmall;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class GoldMallActivityHooks{
    // Runs the original onStop, then forces a pre-draw pass on the decor view.
    @Insert("onStop")
    @TargetClass("com.edu.flutter_biz.goldmall.GoldMallFlutterActivity")
    public static void dispatchPreDrawOnStop(GoldMallFlutterActivity activity) {
        activity.callSuperOnStop();
        // The pre-draw pass only runs once EnterTransitionCrashOptimizer holds a non-null context.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity act = activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any Throwable from the window or view tree is swallowed, so onStop still returns
                // normally.
                try {
                    act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {

                }
            }
        }
    }
}
