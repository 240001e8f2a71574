/*
 * Records the app's update version code in the app preferences, keeping the previous value as
 * last_version whenever it changes.
 */
package com.edu.android.common.helper;

import android.content.Context;

import com.edu.android.common.flavor.AppProperties;
import com.edu.android.common.prefs.PreferenceStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static void updateStoredVersion(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 1231).isSupported) {
            // On a first run this reads 0. With getUpdateVersionCode() 120, the method stores
            // current_version 120 and last_version 0. A later call with 120 writes nothing, so
            // last_version stays 0.
            int storedVersion = PreferenceStore.getAppPrefs(context).getInt("current_version", 0);
            int currentVersion = AppProperties.getInstance().getUpdateVersionCode();
            if (currentVersion != storedVersion) {
                PreferenceStore.getAppEditor(context).putInt("current_version", currentVersion).putInt("last_version", storedVersion).apply();
            }
        }
    }
}
