/*
 * Lancet hook on KeciPreviewInfoActivity.superOnStop: once that stop step has run, the decor
 * view's pre-draw listeners are notified a single time.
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
 * 执行原方法后，在 EnterTransitionCrashOptimizer 可用时主动分发一次 onPreDraw。
 */
public class KeciPreviewInfoActivityHook {

    public static ChangeQuickRedirect patchRedirect;


    @Insert("superOnStop")
    @TargetClass("com.edu.android.daliketang.mycourse.KeciPreviewInfoActivity")
    public static void fixEnterTransition(KeciPreviewInfoActivity instance) {
        // When the Robust redirect supports the call, the hook returns before running superOnStop
        // or the dispatch.
        if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10506).isSupported) {
            return;
        }
        instance.superOnStop();
        // Without an EnterTransitionCrashOptimizer context, or below API 21 (Lollipop), only the
        // stop step runs.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any error raised during the cast or the dispatch is caught and ignored.
            try {
                Activity activity = (Activity) instance;
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignore) {
            }
        }

    }
}
