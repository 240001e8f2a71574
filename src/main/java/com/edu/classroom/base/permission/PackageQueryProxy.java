/*
 * Wraps PackageManager.queryIntentActivities so that activity lookups happen only after the app
 * preference "privacy_protection_shown" is true. Until then, callers get an empty list, which
 * PermissionChecker.canHandleIntent reads as no matching activity. The Lancet annotations mark the
 * method as a proxy target.
 */
package com.edu.classroom.base.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PackageQueryProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Proxy
    @TargetClass
    static List queryIntentActivitiesSafely(PackageManager packageManager, Intent intent, int flags) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[]{packageManager, intent, new Integer(flags)}, null, changeQuickRedirect, true,
                        23748);
        // When PatchProxy reports the call as supported, its result replaces the whole body.
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        boolean hasShown = PreferenceStore.getAppPrefs(BaseApplication.getInstance())
                .getBoolean("privacy_protection_shown", false);
        Log.i("lancet", "PackageManager queryIntentActivities hasShown " + hasShown);
        if (hasShown) {
            return packageManager.queryIntentActivities(intent, flags);
        } else {
            // An empty list means nothing resolves, so no activity is launched through
            // canHandleIntent before the flag is set.
            return new ArrayList();
        }
    }
}
