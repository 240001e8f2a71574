/*
 * Static onStop hook for WXEntryActivity. It runs the activity's real Activity.onStop through
 * callSuperOnStop. Then, when EnterTransitionCrashOptimizer returns a context and the device runs
 * Android 5.0 or later, it dispatches a pre-draw pass on the decor view's ViewTreeObserver and
 * discards any Throwable raised.
 */
package com.edu.android.daliketang.wxapi;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class WXEntryActivityHook {
    public static ChangeQuickRedirect patchRedirect;

    @Insert("onStop")
    @TargetClass("android.app.Activity")
    public static void dispatchPreDraw(WXEntryActivity activity){
        if(PatchProxy.proxy(new Object[]{activity},null,patchRedirect, true,18306).isSupported){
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
