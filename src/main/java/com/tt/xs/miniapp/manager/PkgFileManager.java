/*
 * Names package files by version and request type inside the game's folder and checks a file
 * against the meta's MD5. It also keeps, in private shared preferences with one key for each app
 * id, the package file name that a launch recorded.
 */
package com.tt.xs.miniapp.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tt.xs.miniapp.streamloader.PkgIndexFiles;
import com.tt.xs.miniapphost.entity.AppInfoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * A game's package files in its folder (one per version and request type: 0 launch, 1 preload, 3 async) and the
 * record of the package a launch used; a package is valid when its MD5 is the meta's.
 */
public class PkgFileManager {
    private static final String PREFS = "tma_pkg_record";

    public static File getAppDir(Context context, String appId) {
        return MiniAppFileDirs.getAppDir(context, appId);
    }

    public static String getPkgFileName(AppInfoEntity appInfo, int requestType) {
        // Version 5 with type 0 gives "5.ttpkg"; with type 1 it gives "5_1.ttpkg".
        return appInfo.version + (requestType == 0 ? "" : "_" + requestType) + ".ttpkg";
    }

    public static File getPkgFile(Context context, AppInfoEntity appInfo, int requestType) {
        return new File(getAppDir(context, appInfo.appId), getPkgFileName(appInfo, requestType));
    }

    public static boolean hasPkgFile(Context context, AppInfoEntity appInfo) {
        File pkg = getPkgFile(context, appInfo, 0);
        // Only the launch file counts, and only when its index file also exists. A preload or
        // async file alone answers false.
        return pkg.exists() && PkgIndexFiles.getIndexFile(pkg).exists();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * No launch of the game has recorded a package yet.
     */
    public static boolean isFirstLaunch(Context context, String appId) {
        // True until setPkgRecord writes the app id, and true again after resetPkgRecord removes
        // it.
        return !prefs(context).contains(appId);
    }

    public static void setPkgRecord(Context context, AppInfoEntity appInfo, int requestType) {
        prefs(context).edit().putString(appInfo.appId, getPkgFileName(appInfo, requestType)).apply();
    }

    public static void resetPkgRecord(Context context, AppInfoEntity appInfo, int requestType) {
        prefs(context).edit().remove(appInfo.appId).apply();
    }

    public static boolean verifyPkg(Context context, AppInfoEntity appInfo, int requestType, Map<String, String> extra) {
        // A null or empty meta MD5 skips hashing and passes.
        if (TextUtils.isEmpty(appInfo.md5)) {
            return true;
        }
        File pkg = getPkgFile(context, appInfo, requestType);
        try (InputStream in = new FileInputStream(pkg)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                digest.update(buffer, 0, n);
            }
            // The sign argument 1 keeps a digest with its high bit set from reading as negative.
            // "%032x" pads with leading zeros, so a digest starting with a zero byte still gives
            // 32 hex digits to compare.
            String md5 = String.format("%032x", new BigInteger(1, digest.digest()));
            // Compared ignoring case, so a meta MD5 in upper-case hex still matches.
            if (md5.equalsIgnoreCase(appInfo.md5)) {
                return true;
            }
            // extra gets "error_msg" only on failure; callers pass it on as the failure message.
            extra.put("error_msg", "package md5 " + md5 + " is not the meta's " + appInfo.md5);
        } catch (IOException | NoSuchAlgorithmException e) {
            extra.put("error_msg", "package can't be read: " + e);
        }
        return false;
    }
}
