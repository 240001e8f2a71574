package com.tt.xs.miniapp.bundleinfo;

import com.tt.xs.miniapphost.AppBrandLogger;

import java.io.File;

/**
 * What the bundle load chain knows of the base bundle (the JS SDK the games run on) it installed.
 */
public class BundleInfoHelper {
    private static final String TAG = "BundleInfoHelper";

    public static class BundleInfo {
        /**
         * The installed bundle's version ("" while none is installed) and its folder.
         */
        public String version = "";
        public File bundleDir;
    }

    /**
     * Whether the chain left an installed bundle: its folder holds files and it has a version; a failed load is
     * logged.
     */
    public static boolean checkInfo(BundleInfo info) {
        String[] files = info == null || info.bundleDir == null ? null : info.bundleDir.list();
        boolean installed = files != null && files.length > 0 && !info.version.isEmpty();
        if (!installed) {
            AppBrandLogger.e(TAG, "no base bundle installed");
        }
        return installed;
    }
}
