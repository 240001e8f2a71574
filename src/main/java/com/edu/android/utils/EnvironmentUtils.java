/*
 * Resolves external storage state and paths, creates app directories there, picks a cache location
 * and copies files. Most path methods build on getExternalStorageDir. It checks mount state
 * through isExternalStorageMounted and the five-second state cache in getExternalStorageState,
 * falling back to /sdcard/. Directory creation runs through ensureDirExists and mkdirsIfMissing,
 * which ignore failures, so a returned path may not exist. Each method first hands its arguments
 * to PatchProxy.proxy and runs its own body only when that result is unsupported.
 */
package com.edu.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

import static android.os.Environment.MEDIA_MOUNTED;

public class EnvironmentUtils {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These two fields form the storage-state cache. They are volatile so a value written by one
     * thread is seen by others, though two threads may both refresh at the same time.
     */
    private static volatile long lastStateCheckTime = -1L;
    private static volatile String cachedStorageState;

    /**
     * 检查外部存储可用性
     *
     * @return 可用返回true，否则false
     */
    public static boolean isExternalStorageMounted() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20341);

        if (patchResult .isSupported) {
            return (boolean) patchResult.result;
        }

        // The empty string returned by a failed lookup never equals MEDIA_MOUNTED, so a failure
        // reads as unmounted.
        return MEDIA_MOUNTED.equals(getExternalStorageState());
    }

    /**
     * 外部存储状态（缓存5秒）
     *
     * @return 外部存储状态描述
     */
    public static String getExternalStorageState() {
        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20342);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        //获取当前时间
        long currentTimeMillis = System.currentTimeMillis();
        // The cache is used only when a non-empty state was stored less than 5000 ms ago. A state
        // read at 1,000 ms is reused at 5,999 ms and read again at 6,000 ms.
        if (!TextUtils.isEmpty(cachedStorageState) && currentTimeMillis - lastStateCheckTime < 5000) {
            return cachedStorageState;
        }
        try {
            // The timestamp is written before the lookup. If the lookup throws, the old cached
            // state keeps the new timestamp, so this call returns "" while calls in the next five
            // seconds can still get the old state.
            lastStateCheckTime = System.currentTimeMillis();
            cachedStorageState = Environment.getExternalStorageState();
            return cachedStorageState;
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * 获取外部存储路径
     *
     * @return 外部存储路径
     */
    public static String getExternalStoragePath() {
        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20343);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return getExternalStorageDir().getAbsolutePath();
    }

    /**
     * 获取外部存储目录
     *
     * @return 外部存储目录
     */
    public static File getExternalStorageDir() {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 20344);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        File dir = null;
        boolean mounted = isExternalStorageMounted();
        if (mounted) {
            try {
                dir = Environment.getExternalStorageDirectory();
            } catch (Throwable t) {
            }
        }
        // Unmounted storage, a thrown lookup or a null directory all end at the fixed /sdcard/
        // path, so the local path never returns null.
        return dir != null ? dir : new File("/sdcard/");
    }

    /**
     * 获取文件目录路径（如果文件目录不存在，则创建后返回）
     *
     * @param dirName 文件目录名，相对于外部存储目录
     * @return 对应文件目录的绝对路径
     */
    public static String getOrCreateDirPath(String dirName) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dirName}, null, patchRedirect, true, 20345);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        File dir;
        //如果文件目录非空，则获取dirName文件目录
        if (!TextUtils.isEmpty(dirName)) {
            dir = new File(getExternalStoragePath(), dirName);
        } else {
            //否则获取外部存储目录
            dir = getExternalStorageDir();
        }
        //如果文件目录不存在则创建文件目录
        mkdirsIfMissing(dir);
        // The path is returned even if creation failed, since mkdirsIfMissing reports nothing.
        return dir.getAbsolutePath();
    }

    /**
     * 获取(并创建)APP缓存数据目录
     *
     * @param ctx 上下文
     * @return 用于app缓存数据的外部存储路径
     */
    public static String getAppCacheDirPath(Context ctx) {
        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 20346);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        //外部存储中的APP缓存目录路径
        String dirPath = getExternalStoragePath() + "/Android/data/" + ctx.getPackageName() + "/cache/";
        //如果指定目录dirPath不存在，则创建目录
        ensureDirExists(dirPath);
        return dirPath;
    }

    /**
     * 获取(并创建)APP文件数据目录
     *
     * @param ctx 上下文
     * @return 用于app文件数据的外部存储路径
     */
    public static String getAppFilesDirPath(Context ctx) {
        // 如果补丁支持，则执行补丁并返回其结果

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 20347);

        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        //外部存储中的APP文件目录路径
        String dirPath = getExternalStoragePath() + "/Android/data/" + ctx.getPackageName() + "/files/";
        //如果指定目录dirPath不存在，则创建目录
        ensureDirExists(dirPath);
        return dirPath;
    }

    /**
     * 获取应用缓存目录。优先外部存储时使用外部存储中的APP文件目录，否则使用内部文件目录。
     *
     * @param context    Application context
     * @param preferExtr Whether prefer external location for cache
     * @return Cache {@link File directory}
     */
    public static File getCacheDir(Context context, boolean preferExtr) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Byte(preferExtr ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 20348);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        File appCacheDir = null;
        // External storage is tried only when it is requested, mounted and the write permission is
        // granted. A failed condition, or a null from getAppExternalFilesDir, falls through to the
        // internal files directory.
        if (preferExtr && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
            appCacheDir = getAppExternalFilesDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getFilesDir();
        }
        // Last resort when the context reports no files directory: a fixed internal path built
        // from the package name, logged as a warning, with no attempt to create it.
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/files/";
            Logger.w("EnvironmentUtils", String.format("Can't define system cache directory! '%s' will be used.", cacheDirPath));
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * 获取外部存储文件目录
     *
     * @param ctx 上下文
     * @return 外部存储文件目录
     */
    private static File getAppExternalFilesDir(Context ctx) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 20349);
        if (patchResult.isSupported) {
            return (File) patchResult.result;
        }
        //获取外部文件目录路径
        File dataDir = new File(getExternalStoragePath() + "/Android/data/" + ctx.getPackageName() + "/files/");
        //如果目录不存在，则直接创建目录
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                Logger.w("EnvironmentUtils", "Unable to create external files directory");
                // Returning null when mkdirs fails is what lets getCacheDir fall back to internal
                // storage.
                return null;
            }
            try {
                //在新建的dataDir文件目录中，新加.nomedia文件，说明该文件目录用于存储app数据，而非公共媒体数据 (media is not scanned/added to MediaStore)
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // A failure to write the marker is only logged at info level; the created
                // directory is still returned.
                Logger.i("EnvironmentUtils", "Can't create \".nomedia\" file in application external files directory");
            }
        }
        return dataDir;
    }

    /**
     * 检查是否有外部存储写入权限
     *
     * @param ctx 上下文
     * @return 返回检查结果
     */
    private static boolean hasExternalStoragePermission(Context ctx) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ctx}, null, patchRedirect, true, 20354);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        //检查当前是否有写入外部存储权限
        int perm = ctx.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //成功返回true，否则返回false
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 确保指定路径的目录已存在
     *
     * @param path 文件目录路径
     */
    public static void ensureDirExists(String path) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{path}, null, patchRedirect, true, 20356);
        if (patchResult.isSupported) {
            return;
        }
        //如果指向目录的路径path为空，则直接退出
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //创建指定的文件目录
        mkdirsIfMissing(new File(path));
    }

    /**
     * 若文件目录不存在，则创建该目录
     *
     * @param dir 文件对象
     */
    public static void mkdirsIfMissing(File dir) {
        // 如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dir}, null, patchRedirect, true, 20357);
        if (patchResult.isSupported) {
            return;
        }
        if (dir == null) {
            return;
        }
        if (!dir.exists()) {
            try {
                // The boolean result of mkdirs and any throwable are both discarded, so callers
                // that need the directory must check that it exists themselves.
                dir.mkdirs();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * copy file from srcPath to dstPath.
     *
     * @param srcPath 源文件路径
     * @param dstPath 目标文件路径
     * @return if true success, else false
     */
    public static boolean copyFileSafely(String srcPath, String dstPath) {
        //如果补丁支持，则执行补丁并返回其结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{srcPath, dstPath}, null, patchRedirect, true, 20358);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // A null or empty path on either side returns false before any file access.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)) {
            return false;
        }
        boolean errorFlag = false;

        // Only an IOException from FileUtils2.copyFile becomes false; unchecked exceptions reach
        // the caller.
        try {
            FileUtils2.copyFile(srcPath, dstPath);
        } catch (IOException e) {
            e.printStackTrace();
            errorFlag = true;
        }

        return !errorFlag;
    }
}
