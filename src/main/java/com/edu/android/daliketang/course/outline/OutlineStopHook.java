/*
 * Static method called directly from OutLineActivity.onStop, and also marked with Lancet's @Insert
 * and @TargetClass naming that same method. It calls back into the activity for the framework
 * stop, then may run an extra pre-draw dispatch.
 */
package com.edu.android.daliketang.course.outline;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Hooks OutLineActivity.onStop: runs the original onStop, then dispatches a pre-draw pass on the decor view.
 **/
public class OutlineStopHook {


    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.course.outline.OutLineActivity")
    public static void onActivityStop(OutLineActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 4966).isSupported) {
            return;
        }
        // This must run first so the activity's super.onStop always happens, even when the later
        // steps are skipped.
        activity.callSuperOnStop();
        // The pre-draw dispatch is skipped entirely when EnterTransitionCrashOptimizer has no
        // context.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity act = activity;
            // LOLLIPOP is API level 21. Below it, only the super call runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any Throwable from the dispatch is swallowed, so it cannot make onStop fail.
                    act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Passed to PatchProxy with isStatic true and a null receiver, since onActivityStop is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
