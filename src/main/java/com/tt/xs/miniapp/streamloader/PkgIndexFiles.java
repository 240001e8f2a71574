package com.tt.xs.miniapp.streamloader;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.util.FileUtils2;

import java.io.File;

/**
 * A package's index file beside it: written once the package is verified, so a later launch can use the package as
 * it is.
 */
public class PkgIndexFiles {
    public static File getIndexFile(File pkgFile) {
        return pkgFile == null ? null : new File(pkgFile.getPath() + ".idx");
    }

    public static void markVerified(AppInfoEntity appInfo, File pkgFile) {
        FileUtils2.writeStringToFile(getIndexFile(pkgFile).getPath(), appInfo.version + " " + appInfo.md5, "UTF-8");
        AppBrandLogger.i("PkgIndexFiles", "verified", pkgFile);
    }
}
