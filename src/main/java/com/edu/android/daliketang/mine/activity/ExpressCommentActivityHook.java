/*
 * Lancet hook inserted as ExpressCommentActivity's onStop. It calls callSuperOnStop() before
 * anything else, then forces the decor view's pre-draw listeners to run, but only when
 * EnterTransitionCrashOptimizer.getContext() is non-null.
 */
package com.edu.android.daliketang.mine.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ExpressCommentActivityHook {
    // dispatchOnPreDraw
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.mine.activity.ExpressCommentActivity")
    public static void dispatchPreDraw(com.edu.android.daliketang.mine.activity.ExpressCommentActivity hostActivity) {

        hostActivity.callSuperOnStop();
        boolean valid = EnterTransitionCrashOptimizer.getContext() != null;
        if (valid) {
            try {
                // The pre-draw dispatch only runs from API 21 upward. A Throwable raised there is
                // silently caught instead of leaving onStop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    ((Activity)hostActivity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable t) {

            }
        }
    }
}
