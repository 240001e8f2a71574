/*
 * Static helpers for ImageCropActivity. One reads the crop parameter Bundle from an Intent and
 * gives it the application class loader. The other completes the activity's stop sequence. Apart
 * from the shared changeQuickRedirect field they hold no state, and when PatchProxy reports
 * isSupported its result replaces the body.
 */
package com.edu.android.daliketang.media.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ImageCropActivityHooks {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Proxy
    @TargetClass
    static Bundle getBundleExtraSafely(Intent intent, String cropParamsKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent, cropParamsKey}, null, changeQuickRedirect, true, 9263);
        if (proxy.isSupported) {
            return (Bundle) proxy.result;
        }
        // Returns null when the Intent has no extra under that key, and the activity then
        // finishes.
        Bundle bundleExtra = intent.getBundleExtra(cropParamsKey);
        Context context = BadParcelableCrashOptimizer.getContext();
        // If either value is null, the Bundle is returned without setting a class loader.
        if (bundleExtra == null || context == null) {
            return bundleExtra;
        }
        ClassLoader classLoader = context.getClassLoader();
        // The loader is set before any value is read, so the Bundle can unparcel the app's own
        // Parcelable types, such as the crop options, which the default loader may not resolve.
        bundleExtra.setClassLoader(classLoader);
        return bundleExtra;
    }

    // Runs the activity's real onStop, then dispatches a pre-draw on the decor view, ignoring any error.
    @Insert("onStop")
    @TargetClass("com.edu.android.daliketang.media.activity.ImageCropActivity")
    public static void dispatchPreDrawAfterStop(ImageCropActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 9264).isSupported) {
            return;
        }
        // super.onStop runs first, so the pre-draw dispatch below always happens on an already
        // stopped activity.
        activity.callSuperOnStop();
        Context context = EnterTransitionCrashOptimizer.getContext();
        // The dispatch is skipped when EnterTransitionCrashOptimizer has no context, and also
        // below API 21.
        if (context != null) {
            Activity target = (Activity) activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    ViewTreeObserver observer = target.getWindow().getDecorView().getViewTreeObserver();
                    // Runs any OnPreDrawListener still attached to the decor view now, instead of
                    // waiting for a frame that a stopped window may not draw.
                    observer.dispatchOnPreDraw();
                } catch (Throwable e) {
                }
            }
        }
    }
}
