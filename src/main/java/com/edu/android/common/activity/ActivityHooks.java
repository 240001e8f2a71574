/*
 * Holds two static hook methods for Intent and Activity calls. getBundleExtraSafe reads a nested
 * bundle and binds it to the app class loader. afterStop first runs the real onStop through
 * SchemeActivity.stopSuper, then may force one pre-draw pass on the window.
 */
package com.edu.android.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;

import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 系统崩溃规避用的hook
 */
public class ActivityHooks {

    @Proxy("getBundleExtra")
    @TargetClass("android.content.Intent")
    static Bundle getBundleExtraSafe(Intent intent, String name) {
        Bundle bundle = intent.getBundleExtra(name);
        Context context = BadParcelableCrashOptimizer.getContext();
        if(bundle != null && context != null) {
            // Setting the loader before any caller reads from the bundle lets custom Parcelable
            // values inside it be unparcelled with the app's classes. A null bundle or a missing
            // context returns the bundle unchanged.
            bundle.setClassLoader(context.getClassLoader());
        }
        return bundle;
    }


    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass("android.app.Activity")
    public static void afterStop(SchemeActivity activity) {
        activity.stopSuper();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity target = (Activity)activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    target.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                    // ignored
                }
            }
        }
    }

}
