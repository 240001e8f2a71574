// Stand-in for the common utilities' provider helper (com.ss.android.common.util.ProviderUtils): the authority under
// which the app's manifest declares the content provider of the given class, or null when it declares none.
package com.ss.android.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

public class ProviderUtils {

    public static String getProviderAuthority(Context context, String className) {
        try {
            ProviderInfo info = context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, className), 0);
            return info.authority;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
