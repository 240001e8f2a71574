/*
 * Lancet puts this body into TransferCourseSuccActivity's onStop. A Robust patch may take the
 * call; otherwise the activity stops first and its decor view then gets a pre-draw pass. The pass
 * happens only when the optimizer has a context and the device runs Lollipop or later.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Runs the activity's original onStop, then dispatches a pre-draw pass on its decor view.
 */
public class TransferCourseSuccStopInserter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.pay.order.activity.TransferCourseSuccActivity")
    public static void dispatchPreDraw(TransferCourseSuccActivity _this) {
        // If a patch supports this method, the patch has run instead, so the call returns before
        // any stop or dispatch.
        if(PatchProxy.proxy(new Object[]{_this}, null, changeQuickRedirect, true, 13706).isSupported){
            return;
        }
        _this.callSuperOnStop();
        if (!(EnterTransitionCrashOptimizer.getContext() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
            // Any throwable from the dispatch is swallowed, so onStop always completes.
            try {
                ((Activity) _this).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable th) {
            }
        }
    }
}
