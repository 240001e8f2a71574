/*
 * Supplies the body of ShowDialogActivity.onStop through the Insert and TargetClass annotations.
 * The real onStop always runs first. The pre-draw step depends on EnterTransitionCrashOptimizer
 * having a context, and any error from it is ignored.
 */
package com.ss.android;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * ShowDialogActivity 的 onStop 插桩：先执行原 onStop，API 21 及以上再主动分发 OnPreDraw
 */
public class TransitionFixHelper {
    @Insert("onStop")
    @TargetClass("com.ss.android.ShowDialogActivity")
    public static void fixEnterTransitionCrash(final ShowDialogActivity activity) {
        // Runs before the early return so the activity's super.onStop happens in every case.
        activity.onStopBase();
        // Without an optimizer context the pre-draw step is skipped entirely.
        if (EnterTransitionCrashOptimizer.getContext() == null)
            return;

        final Activity activityBase = (Activity) activity;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Invokes the tree's registered OnPreDrawListeners immediately instead of waiting
                // for the next frame; any Throwable is swallowed so onStop never fails here.
                activityBase.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
            }
        }
    }
}
