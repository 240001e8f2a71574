/*
 * Persists a per-app load-type number as text in a file named "type" under that app's directory,
 * and reads it back. saveLoadType remaps the incoming code before writing, so getLoadType returns
 * the stored code, not the caller's. Both return early when no application context exists.
 */
package com.tt.xs.miniapp.manager;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.util.FileUtils2;

import java.io.File;

/**
 * 流加载管理的文件操作
 */
public class StreamLoadFileManager {

    /**
     * 保存按需化加载类型，以文件的方式存储
     *
     * @param loadType load type
     */
    public static void saveLoadType(String appId, int loadType) {
        // A zero code writes nothing, leaving any earlier stored value in place.
        if (loadType == 0) return;

        if (MiniAppManager.getInst().getApplicationContext() == null) {
            return;
        }
        // Example: input 1 is stored as 2, input 3 as 1, and any other nonzero input, such as 2,
        // as 0.
        switch (loadType) {
            case 1:
                loadType = 2;
                break;
            case 3:
                loadType = 1;
                break;
            default:
                loadType = 0;
                break;
        }
        File file = new File(MiniAppFileDirs.getAppDir(MiniAppManager.getInst().getApplicationContext(), appId), "type");
        try {
            // Write failures are logged and swallowed, so callers get no error.
            FileUtils2.writeStringToFile(file.getAbsolutePath(), String.valueOf(loadType), "utf-8");
        } catch (Exception e) {
            AppBrandLogger.e("StreamLoadFileManager", e);
        }
    }

    /**
     * 读取按需化加载类型
     *
     * @return int type
     */
    public static int getLoadType(String appId) {
        if (MiniAppManager.getInst().getApplicationContext() == null) {
            return 0;
        }
        File file = new File(MiniAppFileDirs.getAppDir(MiniAppManager.getInst().getApplicationContext(), appId), "type");
        // 0 is passed as the fallback value for the read.
        return FileUtils2.readInt(file.getAbsolutePath(), "utf-8", 0);
    }
}
