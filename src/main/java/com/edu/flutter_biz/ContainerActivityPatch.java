/*
 * Hooks into ContainerActivity's onStop. After the original onStop runs, it forces a pre-draw
 * dispatch on the decor view's tree observer. This happens only when EnterTransitionCrashOptimizer
 * has a context and the device runs Lollipop or later, and any Throwable it raises is swallowed.
 */
package com.edu.flutter_biz;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ContainerActivityPatch {
    @Insert("onStop")
    @TargetClass("com.edu.flutter_biz.ContainerActivity")
    public static void fixEnterTransitionCrash(ContainerActivity container) {
        // The activity's own onStop runs first, so the extra dispatch always follows it.
        container.invokeOriginal();
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return;
        }
        //Android5.0以下版本禁用避免崩溃
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ((Activity)container).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable th) {}
        }
    }
}
