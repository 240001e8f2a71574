package com.tt.xs.miniapp.manager.bundle;

import android.content.Context;

import com.tt.xs.miniapp.bundleinfo.BundleInfoHelper;
import com.tt.xs.miniapp.manager.MiniAppFileDirs;
import com.tt.xs.miniapp.ttapkgdecoder.TTAPkgInfo;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.util.FileUtils2;
import com.tt.xs.miniapphost.util.VersionUtil;

import java.io.File;
import java.io.IOException;

/**
 * Installs the base bundle (a ZIP of the JS SDK's files, its version in the file "version") into a folder of the
 * host's files named by the bundle's source (the one the host ships, a pushed one), as the game packages are
 * installed. A load answers the install time, or 0 when nothing was installed.
 */
public class BundleLoader {
    private static final String TAG = "BundleLoader";
    private static final String BUNDLE_ROOT = "xs/basebundle";
    private static final String BUILD_IN_DIR = "buildin_bundle";
    private static final String VERSION_FILE = "version";

    public static File getBundleDir(Context context, String dirName) {
        return new File(new File(context.getFilesDir(), BUNDLE_ROOT), dirName);
    }

    /**
     * The installed build-in bundle's version as a number (VersionUtil), 0 when none is installed.
     */
    public static long getBuildInVersion() {
        Context context = MiniAppManager.getInst().getApplicationContext();
        return VersionUtil.parseVersion(readVersion(getBundleDir(context, BUILD_IN_DIR)));
    }

    /**
     * Installs the bundle the host ships in its assets.
     */
    public static long loadBuildIn(Context context, String assetName, String dirName, BundleInfoHelper.BundleInfo info) {
        File copy = new File(context.getCacheDir(), dirName + ".zip");
        if (!MiniAppFileDirs.copyAsset(context, assetName, copy)) {
            return 0;
        }
        return loadFile(context, copy, dirName, true, info);
    }

    /**
     * Installs a bundle file into the folder of its source (the file deleted after, when asked), and tells the
     * bundle info its version and folder.
     */
    public static long loadFile(Context context, File bundleFile, String dirName, boolean deleteSrc,
                                BundleInfoHelper.BundleInfo info) {
        File dir = getBundleDir(context, dirName);
        try {
            TTAPkgInfo.decode(bundleFile, dir);
        } catch (IOException e) {
            AppBrandLogger.e(TAG, "bundle not installed " + bundleFile, e);
            FileUtils2.deleteFile(dir);
            return 0;
        } finally {
            if (deleteSrc) {
                bundleFile.delete();
            }
        }
        if (info != null) {
            info.version = readVersion(dir);
            info.bundleDir = dir;
        }
        return System.currentTimeMillis();
    }

    private static String readVersion(File dir) {
        String version = FileUtils2.readString(new File(dir, VERSION_FILE).getPath(), "UTF-8");
        return version == null ? "" : version.trim();
    }
}
