/*
 * Supplies the stop behaviour for the authorization screen: it runs the normal onStop through
 * superOnStop and then, when the optimizer has a context on Lollipop or later, forces a pre-draw
 * pass on the window's decor view. The annotations name the target class and the onStop method.
 */
package com.edu.android.daliketang.account.bdopen;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class BdAuthorizeStopHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass("com.edu.android.daliketang.account.bdopen.BdAuthorizeActivity")
    @Insert("onStop")
    public static void onStopHook(BdAuthorizeActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3123).isSupported) {
            return;
        }
        // The base onStop runs first, so the pre-draw dispatch always happens after the activity
        // has stopped.
        activity.superOnStop();
        // Flush a pending pre-draw pass after stopping
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity hostActivity = activity;
            // The pre-draw dispatch is limited to API 21 and above, and any throwable from it is
            // swallowed so stopping cannot fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
