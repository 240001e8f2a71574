/*
 * The Lancet annotations place this code in GoldMallOrderActivity's onStop. It calls superOnStop
 * first, then, if EnterTransitionCrashOptimizer has a context and the device runs Lollipop or
 * newer, forces a pre-draw pass on the window's decor view.
 */
package com.edu.android.daliketang.goldmall.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityPreDrawHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.goldmall.activity.GoldMallOrderActivity")
    public static void dispatchPreDraw(GoldMallOrderActivity activity) {
        // When a Robust patch handles this call, the whole body is skipped.
        if (PatchProxy.proxy(new Object[]{activity},null,changeQuickRedirect,true,9133).isSupported){
            return;
        }
        activity.superOnStop();
        // Without a context from EnterTransitionCrashOptimizer, onStop ends right after
        // superOnStop.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity2 = (Activity)activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any Throwable from the view tree is caught and dropped, so a failed dispatch
                // does not escape from onStop.
                try {
                    activity2.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {

                }
            }
        }
    }
}
