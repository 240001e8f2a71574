/*
 * Holds lancet hooks woven into the update module at build time. One hook replaces calls to
 * PackageManager.queryIntentActivities so that they return an empty list until a preference
 * records that the privacy dialog was shown. The other adds work after InstallAppActivity's
 * onStop.
 */
package com.edu.android.daliketang.update;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 更新模块的 lancet hook
 * */
public class UpdateCompatHook {
    public static ChangeQuickRedirect redirect;

    /***
     * 隐私政策弹窗展示过后才真正查询，否则返回空列表
     */
    @TargetClass("android.content.pm.PackageManager")
    @Proxy("queryIntentActivities")
    static List queryIntentActivitiesSafely(PackageManager packageManager, Intent intent, int flags) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{packageManager, intent, new Integer(flags)}, null, redirect, true, 15635);
        if (result.isSupported) {
            return (List) result.result;
        }

        // Reads privacy_protection_shown from the app prefs on every call, defaulting to false, so
        // a missing key yields the empty list; the intent and flags reach the real query
        // unchanged.
        boolean hasShown = PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("privacy_protection_shown", false);
        Log.i("lancet", "PackageManager queryIntentActivities hasShown " + hasShown);
        // A new mutable ArrayList is returned each time, so callers may add to it.
        return hasShown ? packageManager.queryIntentActivities(intent, flags) : new ArrayList<>();
    }


    /**
     * 开启转场崩溃优化时，手动分发 onPreDraw
     */
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(value = "com.edu.android.daliketang.update.InstallAppActivity", scope = Scope.SELF)
    public static void fixTransitionCrash(InstallAppActivity installAppActivity) {
        if (PatchProxy.proxy(new Object[]{installAppActivity}, null, redirect, true, 15636).isSupported) {
            return;
        }
        // The activity's super onStop runs before the extra dispatch.
        installAppActivity.callSuperOnStop();

        // Dispatches onPreDraw on the decor view's observer only when
        // EnterTransitionCrashOptimizer has a context and the device runs API 21 or later; any
        // Throwable from it is swallowed so it cannot fail onStop.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    installAppActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
