/*
 * Lancet inserts this hook into VideoHomeworkFeedsActivity.onStop, with mayCreateSuper letting
 * onStop be created. The activity's callSuperOnStop runs first, then an optional pre-draw
 * dispatch.
 */
package com.edu.android.daliketang.videohomework;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class VideoHomeworkFeedsHook {
    public static ChangeQuickRedirect quickRedirect;

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("com.edu.android.daliketang.videohomework.VideoHomeworkFeedsActivity")
    public static void onStopHook(VideoHomeworkFeedsActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, quickRedirect, true, 15953).isSupported) {
            return;
        }

        activity.callSuperOnStop();

        // The dispatch is skipped without an EnterTransitionCrashOptimizer context or below
        // Lollipop; anything it throws is discarded.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable e) {
            }
        }
    }
}
