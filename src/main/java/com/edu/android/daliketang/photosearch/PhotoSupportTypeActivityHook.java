/*
 * Lancet weaves insertPreDraw into PhotoSupportTypeActivity's onStop, and mayCreateSuper lets it
 * create that onStop when absent. callSuperOnStop runs before the optional preDraw pass, and a
 * supported PatchProxy result skips both steps.
 */
package com.edu.android.daliketang.photosearch;

import android.app.Activity;
import android.os.Build;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 先执行原有的 onStop，EnterTransitionCrashOptimizer 可用且在 android 5.0 及以上时再派发一次 view 的 preDraw
 */
public class PhotoSupportTypeActivityHook {

    public static ChangeQuickRedirect patchRedirect;

    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("com.edu.android.daliketang.photosearch.PhotoSupportTypeActivity")
    public static void insertPreDraw(PhotoSupportTypeActivity target) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target}, (Object) null, patchRedirect, true, 14716);
        if (proxy.isSupported) {
            return;
        }
        target.callSuperOnStop();
        // No EnterTransitionCrashOptimizer context means the method ends after callSuperOnStop.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity activity = (Activity) target;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Runs the decor view's OnPreDrawListeners once; any Throwable from the
                    // window, the view tree or a listener is swallowed so onStop finishes.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {
                    // 忽略
                }
            }
        }
    }
}
