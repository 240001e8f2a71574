/*
 * Native handler for the operateDownloadTask API that parses the JSON request and, only when
 * operationType equals "abort", asks the context's file load manager to abort the given task; any
 * other operation type does nothing.
 */
package com.tt.xs.miniapp.net.download;

import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.NativeModule;

import org.json.JSONObject;

public class OperateDownloadTaskImpl extends NativeModule {

    public OperateDownloadTaskImpl(MiniAppContext miniAppContext) {
        super(miniAppContext);
    }

    @Override
    public <T> String handle(String data, NativeModule.ApiCallback<T> callbackBuilder) throws Exception {
        try {
            JSONObject jSONObject = new JSONObject(data);
            // optInt returns 0 when the key is missing or not numeric, so such a request aborts
            // task id 0.
            int downloadTaskId = jSONObject.optInt("downloadTaskId");
            String operationType = jSONObject.optString("operationType");
            if (TextUtils.equals(operationType, "abort")) {
                // 终止下载
                miniAppContext.getFileLoadManager().abort(downloadTaskId);
            }
        } catch (Exception e) {
            // Parse and abort failures are logged and swallowed, so the caller gets the same empty
            // result either way and callbackBuilder is never invoked.
            AppBrandLogger.e("tma_OperateDownloadTaskImpl", "", e);
        }
        return "";
    }

    @Override
    public String getApiName() {
        return "operateDownloadTask";
    }
}
