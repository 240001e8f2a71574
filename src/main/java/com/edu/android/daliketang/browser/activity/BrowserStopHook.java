/*
 * Supplies the onStop body woven into BrowserPolicyActivity. It performs the real stop through
 * onStopOriginal, then forces a pre-draw dispatch on the window's decor view when
 * EnterTransitionCrashOptimizer has a context and the device runs Lollipop or later.
 */
package com.edu.android.daliketang.browser.activity;

import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class BrowserStopHook {

    public static ChangeQuickRedirect changeRedirect;

    /**
     * {@link BrowserPolicyActivity} onStop函数的注入点&代替点
     *
     * @param browserActivity instance
     */
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.browser.activity.BrowserPolicyActivity")
    public static void dispatchStop(BrowserPolicyActivity browserActivity) {
        if (PatchProxy.proxy(new Object[]{browserActivity}, null, changeRedirect, true, 3701).isSupported) {
            return;
        }

        //调用原有方法
        browserActivity.onStopOriginal();


        if (EnterTransitionCrashOptimizer.getContext() != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // Any Throwable from the decor view or the observer is swallowed, so a failure
                // there never breaks the activity's stop.
                try {
                    browserActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();

                } catch (Throwable throwable) {
                    //do nothing

                }

            }

        }

    }

}
