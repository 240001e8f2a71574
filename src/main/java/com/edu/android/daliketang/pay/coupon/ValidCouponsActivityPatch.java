/*
 * Lancet's @Insert puts this body into onStop of MyValidCouponsActivity. Unless PatchProxy takes
 * the call over through changeQuickRedirect, it first runs the activity's callSuperOnStop. Then,
 * on Android 5.0 (API 21) or later, it fires the window's pending pre-draw callbacks.
 */
package com.edu.android.daliketang.pay.coupon;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ValidCouponsActivityPatch {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.pay.coupon.MyValidCouponsActivity")
    public static void applyEnterTransitionFix(MyValidCouponsActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 13521).isSupported) {
            return;
        }
        activity.callSuperOnStop();
        // The pre-draw flush runs only while EnterTransitionCrashOptimizer holds a non-null
        // context.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flush pending pre-draw listeners; any failure is ignored
                try {
                    ((Activity) activity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
