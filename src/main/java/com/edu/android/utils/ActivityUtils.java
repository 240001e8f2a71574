package com.edu.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityUtils {

    public static ChangeQuickRedirect patchRedirect;

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. A chain that ends in a
     * non-wrapper context, such as an Application's base context, yields null.
     */
    public static Activity getActivity(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 20474);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Tab 1 sets the "mycourseTab" extra and tab 2 sets "mine". Any other value sets "course".
     * Each extra is set to true.
     */
    public static void startMainTab(Context context, int i) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(i)}, null, patchRedirect, true, 20475).isSupported || context == null) {
            return;
        }
        String extraKey = "course";
        if (i == 1) {
            extraKey = "mycourseTab";
        } else if (i == 2) {
            extraKey = "mine";
        }
        Intent intent = com.ss.android.common.util.k.a(context, context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.putExtra(extraKey, true);
        // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK.
        intent.addFlags(32768);
        try {
            // A failure to start the activity is only printed, so callers never see it.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isActivityGone(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 20476);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A null activity counts as gone.
        return activity == null || activity.isDestroyed() || activity.isFinishing();
    }
}
