/*
 * Static hook run for onStop of VideoPlayerActivity. It first calls the activity's onStopBase.
 * Then, on Android 5.0 or later and when EnterTransitionCrashOptimizer returns a context, it
 * forces a pre-draw pass on the window's decor view. Any Throwable from that pass is swallowed, so
 * the pass cannot make onStop fail.
 */
package com.edu.android.daliketang.videoplayer;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

public class VideoPlayerActivityHook {
    public static ChangeQuickRedirect patchRedirect;

    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.videoplayer.VideoPlayerActivity")
    public static void dispatchPreDraw(VideoPlayerActivity activity){
        if(PatchProxy.proxy(new Object[]{activity},null,patchRedirect, true,17821).isSupported){
            return;
        }

        activity.onStopBase();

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
