/*
 * Finds the local folder of an offline resource by its key, using the list ResOfflineDownloader
 * loaded, at <cache>/res_offline/<md5>/<resKey>. It returns null whenever the context, list,
 * folder or matching entry is missing.
 */
package com.edu.android.common.resoffline;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.edu.android.utils.EnvironmentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.List;

public class ResOfflineLocator {
    public static final String logTag = "c";


    /**
     * get offline res file
     */
    @Nullable
    public static File getOfflineResFile(Context context, @NonNull String resKey) {
        // A supported patch result is returned in place of the lookup.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, resKey}, null, changeRedirect, true, 1563);
        if (result.isSupported) {
           return (File) result.result;
        }

        if (context == null) {
            return null;
        }
        // Null or empty when initOfflineResources has not run, found no items or failed to parse,
        // in which case nothing can be located.
        List<ResOfflineItem> resOfflineList = ResOfflineDownloader.resOfflineList;
        if (resOfflineList != null && resOfflineList.size() > 0) {
            File destDir = new File(EnvironmentUtils.getCacheDir(context, true), "res_offline");
            if (!destDir.exists()) {
               Logger.d(logTag, "不存在resOfflineFolder：" + destDir.getAbsolutePath());
            } else {
                for (ResOfflineItem item : resOfflineList) {
                    // Only the first item with a matching resKey is checked: a missing md5 folder
                    // returns at once, and a missing key folder breaks out, so later items with
                    // the same key are never tried.
                    if (TextUtils.equals(item.resKey, resKey)) {
                        File resMd5Folder = new File(destDir, item.md5);
                        if (!resMd5Folder.exists()) {
                            Logger.d(logTag, "不存在resMd5Folder：" + resMd5Folder.getAbsolutePath());
                            return null;
                        }
                        // The folder is named by the key, not by resName, which is the downloaded
                        // file's name.
                        File resFolder = new File(resMd5Folder, resKey);
                        if (resFolder.exists()) {
                            return resFolder;
                        }
                        Logger.d(logTag, "不存在resFolder：" + resFolder.getAbsolutePath());
                        break;

                    }
                }
            }
        }

        return null;
    }

    public static ChangeQuickRedirect changeRedirect;

}
