/*
 * Deletes a game's package files whose names carry any of the given request types.
 */
package com.tt.xs.miniapp.manager;

import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.util.FileUtils2;

import java.io.File;

/**
 * Deletes a game's package files of the given request types (0 launch, 1 preload, 3 async) with their indexes.
 */
public class PackageCleaner {
    /**
     * Returns at once when the folder can't be listed (listFiles gives null). With no types given,
     * nothing is deleted.
     */
    public static void clean(String appId, int... requestTypes) {
        File[] files = PkgFileManager.getAppDir(MiniAppManager.getInst().getApplicationContext(), appId).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (!name.contains(".ttpkg")) {
                continue;
            }
            String base = name.substring(0, name.indexOf(".ttpkg"));
            for (int type : requestTypes) {
                // Type 0 means no "_digits" suffix, and other types mean the suffix "_type". So
                // with "5.ttpkg", "5_1.ttpkg" and "5_3.ttpkg", type 0 removes only the first and
                // type 1 only the second. Any name containing ".ttpkg" is judged by the part
                // before it.
                if (type == 0 ? !base.matches(".*_[0-9]+") : base.endsWith("_" + type)) {
                    FileUtils2.deleteFile(file);
                }
            }
        }
    }
}
