/*
 * Inserted into onStop for SettingActivity by the Lancet annotations. It calls
 * activity.onStopCompat() and then dispatches pre-draw on the decor view's ViewTreeObserver when
 * EnterTransitionCrashOptimizer.getContext() is non-null and the API level is 21 or higher.
 */
package com.edu.android.daliketang.mine.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class SettingActivityHook {
    public static ChangeQuickRedirect patchRedirect;

    public SettingActivityHook() {
    }

    @Insert("onStop")
    @TargetClass("android.app.Activity")
    public static void dispatchPreDraw(SettingActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, (Object)null, patchRedirect, true, 9939).isSupported) {
            return;
        }
        // The stop call here is onStopCompat(). It runs ahead of the dispatch, and both are
        // skipped when a patch is supported.
        activity.onStopCompat();
        // Flush pending pre-draw listeners after the original method has run
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity insTarget = (activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Failures are caught and ignored, as is the returned boolean, so onStop is
                    // not interrupted.
                    insTarget.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                    ;
                }
            }
        }
    }
}
