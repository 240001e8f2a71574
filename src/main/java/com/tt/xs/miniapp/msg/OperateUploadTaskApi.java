/*
 * Forwards the mini app's operateUploadTask call to a native module that the host registers under
 * that name, and reports only whether forwarding threw. The raw params string is passed on
 * unchanged, and the module's own outcome is not inspected.
 */
package com.tt.xs.miniapp.msg;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapp.crossprocess.anyprocess.AnyProcessBridge;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.miniapphost.NativeModule;
import com.tt.xs.option.callback.ApiHandlerCallback;

public class OperateUploadTaskApi extends ApiHandler {
    public OperateUploadTaskApi(String str, int i, ApiHandlerCallback callback) {
        super(str, i, callback);
    }

    @Override
    public void invoke() {
        NativeModule nativeModule = this.host.getNativeModule("operateUploadTask");
        // A host without the module gets onNotFound instead of onResult(false).
        if (nativeModule == null) {
            onNotFound();
            return;
        }
        try {
            AnyProcessBridge.invokeStringApi(nativeModule, this.params, null);
            onResult(true);
        } catch (Exception e) {
            AppBrandLogger.stacktrace(6, "ApiHandler", e.getStackTrace());
            onResult(false);
        }
    }

    @Override
    public String getApiName() {
        return "operateUploadTask";
    }
}
