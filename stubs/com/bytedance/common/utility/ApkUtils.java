// Stand-in for the baselib APK helper (com.bytedance.common.utility.ApkUtils): an APK file is valid when the
// package manager can read its package.
package com.bytedance.common.utility;

import android.content.Context;

public class ApkUtils {
    public static boolean isApkValid(Context context, String path) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
