/*
 * Through the @Insert and @TargetClass annotations, this static method stands in for
 * ARVideoActivity.onStop and receives the activity as its argument.
 */
package com.edu.android.daliketang.course.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ArVideoStopHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the activity's own onStop, then forces a pre-draw pass on its decor view.
     */
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.course.activity.ARVideoActivity")
    public static void onStopActivity(ARVideoActivity aRVideoActivity) {
        // When PatchProxy reports the call as supported, the method returns at once, and neither
        // onStopSuper nor the pre-draw step runs.
        if (PatchProxy.proxy(new Object[]{aRVideoActivity}, null, changeQuickRedirect, true, 4253).isSupported) {
            return;
        }
        aRVideoActivity.onStopSuper();
        // Skipped unless EnterTransitionCrashOptimizer holds a context.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) aRVideoActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any Throwable from the dispatch is caught and dropped, so this step cannot
                    // make onStop fail.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
