/*
 * Lancet annotations mark this as code inserted into Activity.onStop for CommentDetailActivity. It
 * calls callSuperOnStop first. Then, only when EnterTransitionCrashOptimizer has a context and the
 * device runs Lollipop or later, it dispatches a pre-draw pass on the window's decor view tree.
 */
package com.edu.classroom.comment.ui.activity;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class CommentDetailTransitionFix {
    public static ChangeQuickRedirect changeQuickRedirect;

    @TargetClass(scope = Scope.SELF, value = "android.app.Activity")
    @Insert(mayCreateSuper = true, value = "onStop")
    public static void fixEnterTransition(CommentDetailActivity commentDetailActivity) {
        if (PatchProxy.proxy(new Object[]{commentDetailActivity}, null, changeQuickRedirect, true, 26776).isSupported) {
            return;
        }
        commentDetailActivity.callSuperOnStop();
        // Any Throwable from the pre-draw dispatch is caught and dropped, so a failure there does
        // not propagate out of onStop.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                ((Activity) commentDetailActivity).getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
            } catch (Throwable th) {
            }
        }
    }
}
