/*
 * Lancet inserts dispatchPreDraw as the onStop of OrderSubmitActivity, with a Robust PatchProxy
 * check ahead of the real body.
 */
package com.edu.android.daliketang.pay.order.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class OrderSubmitActivityPreDrawPatch {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the activity's own onStop, then forces a pre-draw pass on its decor view.
     */
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.pay.order.activity.OrderSubmitActivity")
    public static void dispatchPreDraw(OrderSubmitActivity orderSubmitActivity) {
        // This is a static hook, so PatchProxy gets null as the instance; when it reports the call
        // as supported, nothing below runs.
        if (PatchProxy.proxy(new Object[]{orderSubmitActivity}, null, changeQuickRedirect, true, 13690).isSupported) {
            return;
        }
        orderSubmitActivity.onStopBase();
        // The pass needs both checks: EnterTransitionCrashOptimizer has a context, and the API
        // level is 21 or higher.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) orderSubmitActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any throwable is swallowed, so onStop never fails because of the dispatch.
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
