/*
 * Replaces the stop step of GoldMallExchangeRecordActivity: the annotations weave dispatchPreDraw
 * into its onStop, and the activity's onStop also calls it directly. It runs the inherited stop
 * through superOnStop and then forces one pre-draw pass on the decor view, but only when the
 * transition crash optimizer holds a context and the device runs Lollipop or newer.
 */
package com.edu.android.daliketang.goldmall.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class GoldMallExchangeRecordActivityPreDrawHook {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Runs the activity's own onStop, then forces a pre-draw pass on its decor view.
     */
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.goldmall.activity.GoldMallExchangeRecordActivity")
    public static void dispatchPreDraw(GoldMallExchangeRecordActivity goldMallExchangeRecordActivity) {
        // When a patch takes over the call, neither the stop nor the pre-draw pass runs.
        if (PatchProxy.proxy(new Object[]{goldMallExchangeRecordActivity}, null, quickRedirect, true, 9113).isSupported) {
            return;
        }
        goldMallExchangeRecordActivity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) goldMallExchangeRecordActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Anything thrown here is caught and dropped, so this pass cannot fail the
                    // stop.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
