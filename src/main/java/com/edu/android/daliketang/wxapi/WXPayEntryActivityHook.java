/*
 * Static onStop hook for WXPayEntryActivity. It first runs the inherited onStop through
 * callSuperOnStop, which the framework requires. Then, only when EnterTransitionCrashOptimizer
 * returns a context and the device runs Android 5.0 or later, it calls dispatchOnPreDraw on the
 * decor view's ViewTreeObserver. Any Throwable from that dispatch is caught and dropped.
 */
package com.edu.android.daliketang.wxapi;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class WXPayEntryActivityHook {
    public static ChangeQuickRedirect patchRedirect;

    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.wxapi.WXPayEntryActivity")
    public static void dispatchPreDraw(WXPayEntryActivity activity){
        if(PatchProxy.proxy(new Object[]{activity},null,patchRedirect, true,18309).isSupported){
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
