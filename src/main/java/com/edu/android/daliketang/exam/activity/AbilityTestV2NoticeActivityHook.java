/*
 * Lancet inserts this body into the onStop of AbilityTestV2NoticeActivity, creating that override
 * when the class has none. It runs callSuperOnStop and then may fire the decor view's pre-draw
 * listeners once.
 */
package com.edu.android.daliketang.exam.activity;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class AbilityTestV2NoticeActivityHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("com.edu.android.daliketang.exam.activity.AbilityTestV2NoticeActivity")
    public static void hookEnterTransition(AbilityTestV2NoticeActivity abilityTestV2NoticeActivity) {
        // When a Robust patch handles this call, it replaces the whole body, including the
        // callSuperOnStop step.
        if (PatchProxy.proxy(new Object[]{abilityTestV2NoticeActivity}, null, changeQuickRedirect, true, 6284).isSupported) {
            return;
        }
        abilityTestV2NoticeActivity.callSuperOnStop();
        // The dispatch needs both gates: the optimizer must hold a context and the device must be
        // API 21 or above.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Anything thrown along this chain is swallowed, so onStop never fails from
                    // this step.
                    abilityTestV2NoticeActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable unused) {
                }
            }
        }
    }
}
