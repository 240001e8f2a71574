/*
 * Picks per-app external cache and files directories, and keeps string values in a "TmaSession"
 * key-value store obtained through MMKVUtil. Both directory methods prefer the Context's external
 * directory when storage is mounted, and otherwise build <external
 * storage>/Android/data/<package>/<cache or files> by hand; only the files variant creates the
 * directory. getSessionString reads TmaSession first and, on a miss, copies a value found in the
 * host's store into it through putSessionString.
 */
package com.tt.xs.miniapphost.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.mmkv.MMKVUtil;
import com.tt.xs.miniapphost.host.HostStorage;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

import java.io.File;

@AnyProcess
public class StorageUtils2 {

    public static File getCacheDir(Context context) {
        File appCacheDir = null;
        String externalStorageState = "";
        try {
            // If querying the state throws, the empty state counts as unmounted and the hand-built
            // path is used.
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = context.getExternalCacheDir();
        }
        if (appCacheDir == null) {
            // For package com.example this yields <external
            // storage>/Android/data/com.example/cache; the directory is not created here.
            File dataDir = new File(Environment.getExternalStorageDirectory(), "Android");
            appCacheDir = new File(new File(dataDir, "data"), context.getPackageName());
            appCacheDir = new File(appCacheDir, "cache");
        }
        return appCacheDir;
    }

    public static File getFilesDir(Context context) {
        File appFilesDir = null;
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
        }
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appFilesDir = context.getExternalFilesDir(null);
        }
        if (appFilesDir == null) {
            File dataDir = new File(Environment.getExternalStorageDirectory(), "Android");
            appFilesDir = new File(new File(dataDir, "data"), context.getPackageName());
            appFilesDir = new File(appFilesDir, "files");
        }
        // Unlike getCacheDir, the directory is created here, along with any missing parents.
        if (appFilesDir != null && !appFilesDir.exists()) {
            appFilesDir.mkdirs();
        }
        return appFilesDir;
    }

    public static void putSessionString(@NonNull Context context, String key, String value) {
        SharedPreferences sp = MMKVUtil.getSPByName(context, "TmaSession");
        sp.edit().putString(key, value).commit();
    }

    public static String getSessionString(@NonNull Context context, String key) {
        SharedPreferences sp = MMKVUtil.getSPByName(context, "TmaSession");
        // An empty stored string counts as missing, the same as an absent key.
        String ret = sp.getString(key, "");
        if (!TextUtils.isEmpty(ret)) {
            return ret;
        }

        sp = MMKVUtil.getSPByName(context, HostStorage.getSpName());
        ret = sp.getString(key, "");
        // 将旧存储位置中的值写入 TmaSession，旧值保留
        if (!TextUtils.isEmpty(ret)) {
            putSessionString(context, key, ret);
        }

        // Returns "" when neither store holds a non-empty value.
        return ret;
    }
}
