/*
 * Answers the synchronous getSystemInfoSync call with the system info JSON from the context's
 * SystemInfoManager.
 */
package com.tt.xs.miniapp.msg.sync;

import com.tt.xs.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public class GetSystemInfoSyncCtrl extends SyncMsgCtrl {

    public GetSystemInfoSyncCtrl(String params) {
        super(params);
    }

    @Override
    public String execute() {
        try {
            // context must have been set through setContext; a missing context or any other
            // exception ends in errorResult, and a null info object ends in a plain failure.
            JSONObject systemInfo = context.getSystemInfoManager().getSystemInfo();
            if (systemInfo == null) {
                return failResult("getSystemInfo fail");
            }
            return successResultWithData(systemInfo);
        } catch (Exception e) {
            AppBrandLogger.e("SyncMsgCtrl", e);
            return errorResult(e);
        }
    }

    @Override
    public String getApiName() {
        return "getSystemInfoSync";
    }
}
