/*
 * Deletes a saved file through the host's file manager, taking the path from the filePath field of
 * the JSON params.
 */
package com.tt.xs.miniapp.msg;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.frontendapiinterface.ApiResult;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONObject;

public class RemoveSavedFileApi extends ApiHandler {
    public RemoveSavedFileApi(String str, int i, ApiHandlerCallback callback) {
        super(str, i, callback);
    }

    @Override
    public String getApiName() {
        return "removeSavedFile";
    }

    @Override
    public void invoke() {
        try {
            // A missing filePath still reaches the file manager, because optString does not throw.
            // A false return is answered through onResult with ApiResult.create(true) and no extra
            // strings; a true return is answered with onSuccess.
            if (!this.host.getFileManager().removeSavedFile(new JSONObject(this.params).optString("filePath"))) {
                onResult(ApiResult.create(true, new String[0]));
            } else {
                onSuccess();
            }
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "ApiHandler", e.getStackTrace());
            onFail(e);
        }
    }
}
