/*
 * Calls activity.superOnStop first and then, only when EnterTransitionCrashOptimizer has a context
 * and the platform is Lollipop or later, dispatches one pre-draw pass on the activity's decor
 * view; anything the pass throws is dropped.
 */
package com.android.ttcjpaysdk.integrated.counter.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class OuterCounterActivityStopHook {

    /**
     * Marked with Insert for CJPayOuterCounterActivity.onStop, which calls this hook.
     */
    @TargetClass("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity")
    @Insert("onStop")
    public static void onStop(CJPayOuterCounterActivity activity) {
        activity.superOnStop();
        // Flush a pending pre-draw pass after stopping
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Caught here so that a failure in this extra pass never escapes onStop after
                    // the stop itself has already run.
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
