package com.tt.xs.miniapphost.process;

import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.MiniAppManager;
import com.tt.xs.miniapphost.entity.AppInfoEntity;
import com.tt.xs.miniapphost.util.ProcessUtils;

/**
 * The mini-game host's process: whether it is the host app's main process, and the game's orientation told to the
 * host app (0 portrait, 1 landscape), written to the host's log.
 */
public class ProcessHelper {
    public static boolean isMainProcess() {
        return ProcessUtils.isMainProcess(MiniAppManager.getInst().getApplicationContext());
    }

    public static void setOrientation(AppInfoEntity appInfo, Integer orientation) {
        AppBrandLogger.i("ProcessHelper", "orientation", appInfo.appId, orientation);
    }
}
