/*
 * Static onStop hook for WXPayEntryBackUpActivity that first completes the inherited onStop via
 * callSuperOnStop, then forces a pre-draw pass on the window's decor view. The pass runs only on
 * Android 5.0 or later and only when EnterTransitionCrashOptimizer.getContext() is non-null. Any
 * Throwable it raises is swallowed.
 */
package com.edu.android.daliketang.wxapi;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class WXPayEntryBackUpActivityHook {
    public static ChangeQuickRedirect patchRedirect;

    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.wxapi.WXPayEntryBackUpActivity")
    public static void dispatchPreDraw(WXPayEntryBackUpActivity activity){
        if(PatchProxy.proxy(new Object[]{activity},null,patchRedirect, true,18312).isSupported){
            return;
        }

        activity.callSuperOnStop();

        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity1 = activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    activity1.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }
}
