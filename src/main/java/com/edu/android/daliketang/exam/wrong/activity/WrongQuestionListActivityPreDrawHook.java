/*
 * Replaces the stop step of WrongQuestionListActivity: the annotations weave dispatchPreDraw into
 * that class's onStop, and the body runs the inherited stop through superOnStop and then forces
 * one pre-draw pass on the decor view. The pass only happens when the transition crash optimizer
 * holds a context and the device runs Lollipop or newer.
 */
package com.edu.android.daliketang.exam.wrong.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class WrongQuestionListActivityPreDrawHook {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Runs the activity's own onStop, then forces a pre-draw pass on its decor view.
     */
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("com.edu.android.daliketang.exam.wrong.activity.WrongQuestionListActivity")
    public static void dispatchPreDraw(WrongQuestionListActivity wrongQuestionListActivity) {
        // When a patch takes over the call, neither the stop nor the pre-draw pass runs.
        if (PatchProxy.proxy(new Object[]{wrongQuestionListActivity}, null, quickRedirect, true, 8946).isSupported) {
            return;
        }
        // Stop runs first, so pre-draw listeners fire on an activity that is already stopped.
        wrongQuestionListActivity.superOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) wrongQuestionListActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
