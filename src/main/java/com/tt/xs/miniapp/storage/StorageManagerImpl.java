/*
 * Finds which mini-app ids have stored data on the device and wipes that data for one id.
 * listStoredAppIds scans the internal install root and the external root. clearStorage uses that
 * list as a gate: only an id found in it is cleared. Clearing deletes the id's sandbox files,
 * empties its permission and external-storage preference stores, deletes its zip and hands the id
 * to PackageCleaner. The application context comes from MiniAppManager on each call, while the
 * stored miniAppContext supplies only the external-storage key prefix.
 */
package com.tt.xs.miniapp.storage;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapp.AppInstallPaths;
import com.tt.xs.miniapp.manager.MiniAppFileDirs;
import com.tt.xs.miniapp.manager.PackageCleaner;
import com.tt.xs.miniapp.mmkv.MMKVUtil;
import com.tt.xs.miniapp.permission.PermissionHelper;
import com.tt.xs.miniapp.util.SandboxFiles;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.api.BitmapGetter;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;
import com.tt.xs.miniapphost.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 存储管理，删除本地缓存文件
 *
 */
public class StorageManagerImpl implements BitmapGetter {

    /**
     * Used only by getExternalPath to read the external-storage key prefix.
     */
    private final MiniAppContext miniAppContext;

    public StorageManagerImpl(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    /**
     * Returns an empty list when no application context is available.
     */
    public List<String> listStoredAppIds() {
        List<String> stringList = new ArrayList<String>();

        Application application = MiniAppManager.getInst().getApplicationContext();
        if (application == null) {
            AppBrandLogger.d("StorageManagerImpl", "context == null");
            return stringList;
        }

        // Every entry directly under the internal root whose name passes isValidAppId counts as
        // stored, whatever it contains.
        final File bdpRootDir = AppInstallPaths.getBdpRootDir(application);
        if (bdpRootDir != null && bdpRootDir.exists() && bdpRootDir.isDirectory()) {
            String[] currentRootDirList = bdpRootDir.list();
            if (currentRootDirList != null) {
                for (String item : currentRootDirList) {
                    if (!TextUtils.isEmpty(item) && isValidAppId(item)) {
                        stringList.add(item);
                    }
                }
            }
        }

        // Under the external root an entry counts only if its app dir holds a child of type 0 or
        // 3. The id is added once per such child, so it can appear several times, and also again
        // if it was found internally; callers only test membership with contains.
        final File bdpExternalRootDir = AppInstallPaths.getBdpExternalRootDir(application);
        if (bdpExternalRootDir != null && bdpExternalRootDir.exists() && bdpExternalRootDir.isDirectory()) {
            String[] externalRootDirs = bdpExternalRootDir.list();
            // Returning here keeps the ids already gathered from the internal root.
            if (externalRootDirs == null) {
                return stringList;
            }
            for (String item : externalRootDirs) {
                // The app dir is resolved from the entry name via MiniAppFileDirs, and the prefix
                // check below runs on that dir's name.
                File externalItemFile = MiniAppFileDirs.getAppDir(application, item);
                if (externalItemFile.exists() && externalItemFile.isDirectory() && isValidAppId(externalItemFile.getName())) {
                    String[] externalItemDirs = externalItemFile.list();
                    if (externalItemDirs == null) {
                        continue;
                    }
                    for (String itemDir : externalItemDirs) {
                        // 目录类型 0 或 3 表示有存储内容
                        if (MiniAppFileDirs.isDirOfType(itemDir, 0) || MiniAppFileDirs.isDirOfType(itemDir, 3)) {
                            stringList.add(item);
                        }
                    }
                }
            }
        }

        return stringList;
    }

    @AnyProcess
    @Override
    public boolean clearStorage(String appId) {
        // An empty id is only logged. It then fails the contains check below unless the listing
        // holds an empty entry.
        if (TextUtils.isEmpty(appId)) {
            AppBrandLogger.e("StorageManagerImpl", "cleanMiniAppStorage appId is null");
        }

        AppBrandLogger.d("StorageManagerImpl", "not login");
        Application application = MiniAppManager.getInst().getApplicationContext();
        if (application == null) {
            AppBrandLogger.d("StorageManagerImpl", "context == null");
            return false;
        }

        // Gate that keeps the clearing steps from running for ids with nothing stored, for example
        // an unknown "tt999" returns false without touching any file.
        List<String> externalAppIds = listStoredAppIds();
        if (!externalAppIds.contains(appId)) {
            return false;
        }

        AppBrandLogger.d("StorageManagerImpl", "clean start, id: ", appId);
        // Sandbox files go first, then the preference stores, then the zip, then the package; true
        // is returned once all steps have run.
        deleteMiniAppFiles(application, appId);
        AppBrandLogger.d("StorageManagerImpl", "clean end,id: ", appId);

        // 清理权限相关的SP
        clearPermissionPrefs(application, appId);

        // 清理外部存储
        clearExternalPrefs(application, appId);

        AppBrandLogger.d("StorageManagerImpl", "clean StorageInfo end, id: ", appId);

        // 清理zip包
        FileUtils2.deleteFile(AppInstallPaths.getAppZipFile(AppInstallPaths.getBdpRootDir(MiniAppManager.getInst().getApplicationContext()), appId));
        // The zip is located under the same internal root that listStoredAppIds scans.
        AppBrandLogger.d("StorageManagerImpl", "clean zip");

        // 清理代码包
        PackageCleaner.clean(appId, 0, 3, 1);
        AppBrandLogger.d("StorageManagerImpl", "clean pkg");
        return true;
    }


    /**
     * 获取外部存储的path
     */
    private String getExternalPath(String appId) {
        // Store name is the context's prefix followed by the id, so each mini app has its own
        // store.
        return miniAppContext.getExternalStorage().getStorageKeyPrefix() + appId;
    }

    /**
     * 清理外部存储的SP
     */
    private void clearExternalPrefs(@NonNull Context context, String appId) {
        // The editor's commit result is ignored, so a failed write still lets clearStorage return
        // true.
        MMKVUtil.getSPByName(context, getExternalPath(appId)).edit().clear().commit();
    }

    /**
     * 清理权限相关的SP
     */
    private void clearPermissionPrefs(@NonNull Context context, String appId) {
        MMKVUtil.getSPByName(context, getPermissionPath(appId)).edit().clear().commit();
    }

    /**
     * 获取权限文件路径
     */
    private String getPermissionPath(String appId) {
        // Uses PermissionHelper's static prefix, so no context object is needed here.
        return PermissionHelper.getPermissionKeyPrefix() + appId;
    }


    private void deleteMiniAppFiles(Context context, String appId) {
        // All three deletions share one try, so an exception from the first skips the other two;
        // it is only logged and not reported to clearStorage.
        try {
            FileUtils2.deleteFile(SandboxFiles.getUserFile(context, appId));
            FileUtils2.deleteFile(SandboxFiles.getGameDir(context, appId));
            FileUtils2.deleteFile(SandboxFiles.getTempFile(context, appId));
        } catch (Exception e) {
            AppBrandLogger.e("StorageManagerImpl", e);
        }
    }

    /**
     * Ids are accepted by prefix alone. For example, "tt12ab" and "jy7" pass, while "ab12" and ""
     * fail. The boxed Boolean is unboxed where it is used in a condition.
     */
    private Boolean isValidAppId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return false;
        } else if (!appId.startsWith("tt") && !appId.startsWith("jy")) {
            return false;
        } else {
            return true;
        }
    }

}
