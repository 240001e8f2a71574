/*
 * Lancet inserts this body into the onStop of ExamPaperActivity, creating that override when the
 * class has none. The pre-draw listeners of the decor view may be fired there once.
 */
package com.edu.android.daliketang.exam.activity;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ExamPaperActivityHook {
    /**
     * Robust redirect handed to PatchProxy, which decides whether a patch takes over the hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Calls callSuperOnStop first. The decor view's pre-draw dispatch runs only when the optimizer has
     * a context. A patch that handles this call skips both.
     */
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("com.edu.android.daliketang.exam.activity.ExamPaperActivity")
    public static void hookEnterTransition(ExamPaperActivity examPaperActivity) {
        if (PatchProxy.proxy(new Object[]{examPaperActivity}, null, changeQuickRedirect, true, 6539).isSupported) {
            return;
        }
        examPaperActivity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Besides the context gate, the dispatch also needs API 21 or above. Older devices
            // skip it, and onStop then ends after callSuperOnStop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Anything thrown along this chain is swallowed, so onStop never fails from
                    // this step.
                    examPaperActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable unused) {
                }
            }
        }
    }
}
