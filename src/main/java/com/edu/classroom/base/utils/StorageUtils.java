/*
 * Locates directories for the app's files and cache, preferring external storage and falling back
 * to internal storage. External use needs the storage state to read "mounted", cached for five
 * seconds, and the write-external-storage permission. External paths are built as the storage root
 * plus /Android/data/<package>/cache/ or /files/ and created on demand, and an empty .nomedia file
 * is added when a directory is newly made there. A separate tablet check keeps its own cached
 * answer, apart from DeviceUtils.
 */
package com.edu.classroom.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.edu.classroom.base.log.LogHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;

public class StorageUtils {
    /**
     * Last state read from Environment and the time of that read in ms; storageState starts null,
     * so the first call always queries.
     */
    private static volatile String storageState;
    private static volatile long stateCheckedAt = -1L;

    public StorageUtils() {
    }

    public static boolean isExternalStorageMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25414);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // "mounted" is the value of Environment.MEDIA_MOUNTED; an empty state from a failed
            // query counts as not mounted.
            return "mounted".equals(getExternalStorageState());
        }
    }

    public static String getExternalStorageState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25415);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!TextUtils.isEmpty(storageState) && System.currentTimeMillis() - stateCheckedAt < 5000L) {
            // cached state is reused for 5 seconds
            return storageState;
        } else {
            try {
                // The timestamp is set before the query; if the query throws, storageState keeps
                // its earlier value, which calls in the next five seconds then return, while this
                // call returns an empty string.
                stateCheckedAt = System.currentTimeMillis();
                storageState = Environment.getExternalStorageState();
            } catch (Throwable e) {
                return "";
            }
            return storageState;

        }
    }

    public static String getExternalStorageRootPath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25416);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Never null, because getExternalStorageDir falls back to /sdcard/.
            return getExternalStorageDir().getAbsolutePath();
        }
    }

    public static File getExternalStorageDir() {
        File file = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25417);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            // Checking the mounted state first means an unmounted card goes straight to the fixed
            // path below.
            if (isExternalStorageMounted()) {
                try {
                    file = Environment.getExternalStorageDirectory();
                } catch (Throwable ignored) {
                }
            }

            if (file == null) {
                // Used when storage isn't mounted or the lookup threw; the path is not checked for
                // existence.
                file = new File("/sdcard/");
            }
            return file;
        }
    }


    public static String getAppExternalCachePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25419);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The root has no trailing slash, so this joins cleanly and the result always ends
            // with a slash; ensureDirectory's outcome is not checked, so the directory may still
            // be missing.
            String path = getExternalStorageRootPath() + "/Android/data/" + context.getPackageName() + "/cache/";
            ensureDirectory(path);
            return path;
        }
    }


    public static String getAppExternalFilesPath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25420);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Same layout as the cache path, with files/ instead of cache/.
            String path = getExternalStorageRootPath() + "/Android/data/" + context.getPackageName() + "/files/";
            ensureDirectory(path);
            return path;
        }
    }

    public static File getFilesDirectory(Context context, boolean preferExternal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(preferExternal ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 25421);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            File files = null;
            // All three conditions must hold; && stops at the first false, so the permission is
            // not checked when storage is unmounted.
            if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
                files = getOrCreateExternalFilesDir(context);
            }

            // Reached when external use is off or getOrCreateExternalFilesDir returned null after
            // a failed mkdirs.
            if (files == null) {
                files = context.getFilesDir();
            }

            if (files == null) {
                // Last resort when the context reports no files directory; this fixed path is
                // neither created nor checked.
                String path = "/data/data/" + context.getPackageName() + "/files/";
                LogHolder.classroomLogger.w(String.format("Can't define system cache directory! '%s' will be used.", path), null);
                files = new File(path);
            }

            return files;
        }
    }

    private static File getOrCreateExternalFilesDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25422);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            // getAppExternalFilesPath has already tried ensureDirectory, so the mkdirs branch
            // below runs only when that earlier attempt left no directory.
            File dir = new File(getAppExternalFilesPath(context));
            if (!dir.exists()) {
                boolean success = dir.mkdirs();
                if (!success) {
                    LogHolder.classroomLogger.w("Unable to create external files directory", null);
                    // null makes getFilesDirectory fall back to internal storage.
                    return null;
                }

                // An empty .nomedia file tells media scanners to skip the folder; failing to
                // create it is only logged and the directory is still returned.
                try {
                    (new File(dir, ".nomedia")).createNewFile();
                } catch (IOException e) {
                    LogHolder.classroomLogger.i("Can't create \".nomedia\" file in application external files directory", null);
                }
            }

            return dir;
        }
    }


    public static File getCacheDirectory(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25423);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            // The one-argument form prefers external storage.
            return getCacheDirectory(context, true);
        }
    }


    public static File getCacheDirectory(Context context, boolean preferExternal) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(preferExternal ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 25424);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            File files = null;
            if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
                files = getOrCreateExternalCacheDir(context);
            }

            // Same fallback chain as getFilesDirectory: external cache, then context.getCacheDir,
            // then a fixed /data/data path.
            if (files == null) {
                files = context.getCacheDir();
            }

            if (files == null) {
                String path = "/data/data/" + context.getPackageName() + "/cache/";
                LogHolder.classroomLogger.w(String.format("Can't define system cache directory! '%s' will be used.", path), null);
                files = new File(path);
            }

            return files;
        }
    }

    private static File getOrCreateExternalCacheDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25426);
        if (result.isSupported) {
            return (File) result.result;
        } else {
            // As with the files directory, getAppExternalCachePath already tried to create it, so
            // mkdirs here runs only after that attempt failed.
            File dir = new File(getAppExternalCachePath(context));
            if (!dir.exists()) {
                boolean success = dir.mkdirs();
                if (!success) {
                    LogHolder.classroomLogger.w("Unable to create external cache directory", null);
                    // null makes getCacheDirectory fall back to internal storage.
                    return null;
                }

                try {
                    (new File(dir, ".nomedia")).createNewFile();
                } catch (IOException e) {
                    LogHolder.classroomLogger.i("Can't create \".nomedia\" file in application external cache directory", null);
                }
            }

            return dir;
        }
    }

    private static boolean hasExternalStoragePermission(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25427);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // checkCallingOrSelfPermission checks the calling process during an IPC call and this
            // app otherwise.
            int perm = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            return perm == PackageManager.PERMISSION_GRANTED;
        }
    }


    public static void ensureDirectory(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 25429).isSupported) {
            return;
        }
        // Null or empty paths are ignored rather than turned into a File.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ensureDirectory(new File(path));
    }


    public static void ensureDirectory(File path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 25430).isSupported) {
            return;
        }
        if (path == null) {
            return;
        }
        // mkdirs creates missing parents too; its false result and any exception are discarded, so
        // callers cannot rely on the directory existing afterwards.
        if (!path.exists()) {
            try {
                path.mkdirs();
            } catch (Throwable ignored) {
            }
        }
    }

    public static boolean isPad(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25431);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!padChecked) {
            try {
                // Reads the given context's resources rather than the system ones, with no model
                // list, unlike DeviceUtils.isPad; a thrown error leaves the cached answer false.
                padCached = (context.getResources().getConfiguration().screenLayout & 15) >= 3;
            } catch (Throwable ignored) {
            }
            // Set even after a failure, so the answer is never recomputed in this process.
            padChecked = true;
        }
        return padCached;
    }


    /**
     * Tablet answer cache for isPad(Context), separate from the flags in DeviceUtils.
     */
    private static boolean padChecked;
    private static boolean padCached;
    public static ChangeQuickRedirect changeQuickRedirect;
}
