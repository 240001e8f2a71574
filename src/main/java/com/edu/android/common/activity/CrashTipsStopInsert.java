/*
 * Runs the activity's real onStop through stopSuper first. Then, when
 * EnterTransitionCrashOptimizer has a context and the device is on API 21 or later, it dispatches
 * one pre-draw pass on the decor view's tree observer. Any Throwable is swallowed, so onStop
 * itself never fails from that pass.
 */
package com.edu.android.common.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 调用原onStop后，在需要时派发一次onPreDraw。
 */
public class CrashTipsStopInsert {

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("android.app.Activity")
    public static void afterStop(CrashTipsActivity activity) {
        activity.stopSuper();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity target = (Activity)activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    target.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                    // ignored
                }
            }
        }
    }
}
