/*
 * Lancet hook for HomeworkRouterActivity declared on Activity.finish; it runs callSuperOnStop and
 * then, on API 21 or later with an optimizer context, dispatches a pre-draw on the decor view.
 */
package com.edu.android.daliketang.exam.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class HomeworkRouterActivityPatch {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Insert("finish")
    @TargetClass("android.app.Activity")
    public static void finishAndDispatchPreDraw(HomeworkRouterActivity activity) {
        // Robust hot-patch gate: a patch that claims this call returns early and skips every later
        // step.
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 6676).isSupported) {
            return;
        }
        activity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Errors here are caught and dropped.
        try {
            ((Activity) activity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable unused) {
        }
    }
}
