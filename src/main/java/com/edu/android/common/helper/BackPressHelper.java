/*
 * Implements press-twice-to-leave. The first back press passes the continuous-press tip to n.a,
 * and a second press within the exit interval either finishes the calling activity or finishes all
 * activities. The class also stores a main_showed flag in app preferences, which reads false until
 * it is set.
 */
package com.edu.android.common.helper;

import android.app.Activity;

import com.bytedance.common.utility.n;
import com.edu.android.common.activitystack.ActivityStack;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.daliketang.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 返回键处理
 */
public class BackPressHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the interval spans activities. A press in one screen followed within 2000 ms by a
     * press in another screen counts as the second press.
     */
    protected static long lastBackPressTime = 0;

    /**
     * 处理返回键事件，间隔内连续点击时才生效
     *
     * @param activity
     * @param isMain   为true时关闭当前页面，否则退出应用
     */
    public static void handleBackPressed(Activity activity, boolean isMain) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(isMain ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1198).isSupported) {
            return;
        }
        // The interval is measured before the timestamp is updated. On the first press
        // lastBackPressTime is 0, so the interval is the whole epoch time and the tip is shown. A
        // press 1500 ms after the previous one falls within 2000 and acts.
        long interval = System.currentTimeMillis() - lastBackPressTime;
        lastBackPressTime = System.currentTimeMillis();
        // An interval of exactly 2000 ms counts as a second press, because only a strictly greater
        // interval shows the tip.
        if (interval > getExitIntervalMs()) {
            n.a(BaseApplication.getInstance(), R.string.back_pressed_continuous_tip);
        } else {
            if (isMain) {
                activity.finish();
            } else {
                exitApp();
            }
        }
    }

    public static void setMainShowed(boolean showed) {
        if (PatchProxy.proxy(new Object[]{new Byte(showed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1199).isSupported) {
            return;
        }
        PreferenceStore.getAppEditor(BaseApplication.getInstance()).putBoolean("main_showed", showed).apply();
    }

    public static boolean isMainShowed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1200);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return PreferenceStore.getAppPrefs(BaseApplication.getInstance()).getBoolean("main_showed", false);
    }

    public static void exitApp() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1203).isSupported) {
            ActivityStack.finishAll();
        }
    }

    public static int getExitIntervalMs() {
        return 2000;
    }
}
