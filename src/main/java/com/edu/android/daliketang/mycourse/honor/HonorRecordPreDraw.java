/*
 * Inserted into HonorRecordActivity's stopSuper. It calls stopSuper on the host first. It then
 * dispatches a single pre-draw to the DecorView's tree observer, but only when
 * EnterTransitionCrashOptimizer has a context and the SDK level is at least Lollipop.
 */
package com.edu.android.daliketang.mycourse.honor;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 荣誉记录页：先执行原方法，EnterTransitionCrashOptimizer 已有 context 时对 DecorView 分发一次 preDraw
 */
public class HonorRecordPreDraw {
    public static ChangeQuickRedirect quickRedirect;

    @TargetClass(value = "com.edu.android.daliketang.mycourse.honor.HonorRecordActivity")
    @Insert("stopSuper")
    public static void applyPreDraw(HonorRecordActivity hostActivity) {
        // A supported PatchProxy result returns at once, so neither stopSuper nor the pre-draw
        // runs.
        if (PatchProxy.proxy(new Object[]{hostActivity}, null, quickRedirect, true,
                11732).isSupported) {
            return;
        }
        hostActivity.stopSuper();
        // The context check comes after stopSuper, so the stop work happens whether or not the
        // optimizer has a context.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = hostActivity;
            // Failures while reaching the window or dispatching are caught as Throwable and
            // dropped, so the stop path never fails on them.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .dispatchOnPreDraw();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
