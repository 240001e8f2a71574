/*
 * Supplies a static onStop body woven into BrowserActivity. It runs the activity's own stop logic
 * through superOnStop. Then, when EnterTransitionCrashOptimizer holds a context and the device
 * runs Lollipop or later, it fires a pre-draw pass on the window's decor view.
 */
package com.edu.android.daliketang.browser.activity;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class BrowserEnterHook {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * {@link BrowserActivity} 的注入点&代替点：调用原有方法后手动触发 dispatchOnPreDraw()。
     *
     * @param browserActivity instance
     */
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.browser.activity.BrowserActivity")
    public static void dispatchEnter(BrowserActivity browserActivity) {
        // A patch proxy that reports the call as supported replaces the whole body, so neither the
        // stop logic nor the pre-draw pass runs.
        if (PatchProxy.proxy(new Object[]{browserActivity}, null, changeRedirect, true, 3688).isSupported) {
            return;
        }

        //调用原有方法
        browserActivity.superOnStop();

        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    browserActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable throwable) {
                    //do nothing
                }
            }
        }
    }
}
