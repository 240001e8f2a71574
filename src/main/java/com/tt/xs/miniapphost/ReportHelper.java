package com.tt.xs.miniapphost;

import com.tt.xs.miniapphost.entity.AppInfoEntity;

/**
 * The host's report of a game that failed to load, written to the host's log.
 */
public class ReportHelper {
    public static void reportLoadFailure(AppInfoEntity appInfo, long duration, String result, String errorMsg) {
        AppBrandLogger.e("ReportHelper", "mp_load_result", appInfo == null ? null : appInfo.appId, duration, result, errorMsg);
    }
}
