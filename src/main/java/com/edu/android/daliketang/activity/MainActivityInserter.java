/*
 * Static helper carrying Lancet @Insert/@TargetClass annotations aimed at onStop. Unless a Robust
 * patch takes over, it calls MainActivity.onContentPreparedForStartup. Then, when
 * EnterTransitionCrashOptimizer holds a context and the device runs Lollipop or later, it forces a
 * pre-draw dispatch on the activity's decor view.
 */
package com.edu.android.daliketang.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class MainActivityInserter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("android.app.Activity")
    public static void afterPrepareContent(MainActivity mainActivity) {
        // When a patch reports the call as supported, the patch has handled it and none of the
        // steps below run.
        if (PatchProxy.proxy(new Object[]{mainActivity}, null, changeQuickRedirect, true, 3223).isSupported) {
            return;
        }
        mainActivity.onContentPreparedForStartup();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) mainActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any throwable from the forced dispatch is swallowed so it cannot escape from
                    // the stop path.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }
}
