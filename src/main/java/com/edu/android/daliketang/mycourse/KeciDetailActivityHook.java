/*
 * Lancet inserts this hook into KeciDetailActivity.onStopBase, running that stop step first and
 * then forcing one pre-draw dispatch on the decor view.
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
public class KeciDetailActivityHook {

    public static ChangeQuickRedirect patchRedirect;


    @Insert("onStopBase")
    @TargetClass("com.edu.android.daliketang.mycourse.KeciDetailActivity")
    public static void fixEnterTransition(KeciDetailActivity instance) {
        // A supported Robust redirect ends the hook immediately, so neither onStopBase nor the
        // dispatch runs.
        if (PatchProxy.proxy(new Object[]{instance}, null, patchRedirect, true, 10463).isSupported) {
            return;
        }
        instance.onStopBase();
        // The dispatch requires an EnterTransitionCrashOptimizer context and API 21 (Lollipop) or
        // later.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Exceptions from the cast or dispatch are discarded so stopping continues normally.
            try {
                Activity activity = (Activity) instance;
                activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable ignore) {
            }
        }

    }
}
