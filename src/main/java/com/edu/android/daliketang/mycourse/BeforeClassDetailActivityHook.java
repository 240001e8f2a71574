/*
 * Lancet inserts this hook into BeforeClassDetailActivity.callSuperOnStop: the stop step runs
 * first, then the decor view gets one pre-draw dispatch.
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
public class BeforeClassDetailActivityHook {
    public static ChangeQuickRedirect patchRedirect;

    @Insert("callSuperOnStop")
    @TargetClass("com.edu.android.daliketang.mycourse.BeforeClassDetailActivity")
    public static void fixEnterTransition(BeforeClassDetailActivity instance) {
        // A supported Robust redirect makes the hook return at once, skipping both the stop step
        // and the dispatch.
        if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10391).isSupported) {
            return;
        }
        instance.callSuperOnStop();
        // The dispatch only happens when EnterTransitionCrashOptimizer has a context and the
        // device runs API 21 (Lollipop) or later.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any Throwable from the cast or the dispatch is swallowed, so the extra step cannot
            // break stopping.
            try {
                Activity activity = (Activity) instance;
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignore) {
            }
        }

    }
}
