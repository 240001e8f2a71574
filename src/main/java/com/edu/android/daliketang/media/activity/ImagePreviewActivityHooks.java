/*
 * Completes ImagePreviewActivity's stop sequence. The activity's onStop calls this hook, which
 * first runs the inherited onStop through callSuperOnStop. Then, on API 21 and later and only when
 * EnterTransitionCrashOptimizer returns a context, it makes the decor view's ViewTreeObserver
 * dispatch pre-draw.
 */
package com.edu.android.daliketang.media.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class ImagePreviewActivityHooks {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Runs the activity's real onStop, then dispatches a pre-draw on the decor view, ignoring any error.
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.media.activity.ImagePreviewActivity")
    public static void dispatchPreDrawAfterStop(ImagePreviewActivity activity){
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 9280).isSupported) {
            return;
        }
        // The stop completes before the pre-draw dispatch, and both are skipped when PatchProxy
        // handles the call.
        activity.callSuperOnStop();
        Context context = EnterTransitionCrashOptimizer.getContext();
        if (context != null) {
            Activity target = (Activity)activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try{
                    ViewTreeObserver observer =  target.getWindow().getDecorView().getViewTreeObserver();
                    // OnPreDrawListeners still attached to the decor view run now, rather than
                    // waiting for a frame that a stopped window may not draw.
                    observer.dispatchOnPreDraw();
                }catch (Throwable e){
                }
            }
        }
    }

}
