/*
 * Replaces the stop step of SubjectListActivity: the annotations weave dispatchPreDraw into that
 * class's onStop, and the body runs the inherited stop through callSuperOnStop and then forces one
 * pre-draw pass on the decor view. The pass only happens when the transition crash optimizer holds
 * a context and the device runs Lollipop or newer.
 */
package com.edu.android.daliketang.exam.wrong.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class SubjectListActivityPreDrawHook {
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Runs the activity's own onStop, then forces a pre-draw pass on its decor view.
     */
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("com.edu.android.daliketang.exam.wrong.activity.SubjectListActivity")
    public static void dispatchPreDraw(SubjectListActivity subjectListActivity) {
        // When a patch takes over the call, neither the stop nor the pre-draw pass runs.
        if (PatchProxy.proxy(new Object[]{subjectListActivity}, null, quickRedirect, true, 8903).isSupported) {
            return;
        }
        subjectListActivity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) subjectListActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Anything thrown by the observer or its listeners is caught and dropped, so
                    // this extra pass cannot fail the stop.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
