/*
 * Through @Insert and @TargetClass, this static method replaces PreviewVideoActivity's onStop and
 * takes the activity as its argument; it reaches the activity's base stop through callBaseOnStop.
 */
package com.edu.android.daliketang.course.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class StopInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs the preview video screen's own onStop, then forces a pre-draw pass on its decor view.
     */
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.course.activity.PreviewVideoActivity")
    public static void onStop(PreviewVideoActivity previewVideoActivity) {
        // A supported proxy result ends the call here, so callBaseOnStop and the pre-draw are both
        // skipped.
        if (PatchProxy.proxy(new Object[]{previewVideoActivity}, null, changeQuickRedirect, true, 3970).isSupported) {
            return;
        }
        previewVideoActivity.callBaseOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) previewVideoActivity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The pre-draw runs only with an optimizer context and API 21 or higher, and
                // whatever it throws is ignored.
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable th) {
                }
            }
        }
    }
}
