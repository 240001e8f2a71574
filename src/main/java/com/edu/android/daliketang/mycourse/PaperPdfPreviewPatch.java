/*
 * Uses Lancet to weave code into PaperPdfPreviewActivity.callSuperOnStop at build time. The stop
 * call runs first, and the decor view's pre-draw listeners may then be dispatched immediately.
 */
package com.edu.android.daliketang.mycourse;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet hook for PaperPdfPreviewActivity: runs the original method, then dispatches
 * pre-draw when EnterTransitionCrashOptimizer is active.
 */
public class PaperPdfPreviewPatch {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Insert("callSuperOnStop")
    @TargetClass("com.edu.android.daliketang.mycourse.PaperPdfPreviewActivity")
    public static void flushPreDraw(PaperPdfPreviewActivity activity) {
        // A supported PatchProxy result returns before anything else, so callSuperOnStop is
        // skipped too.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 10753)
                .isSupported) {
            return;
        }

        activity.callSuperOnStop();
        // Only the stop call runs when the optimizer context is null or the device is below API
        // 21.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity act = (Activity) activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Runs any OnPreDrawListener still registered on the decor view right away,
                    // and ignores any Throwable so onStop handling completes.
                    act.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }

    }
}
