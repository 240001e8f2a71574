/*
 * Passes a JavaScript runtime error report, parsed from the params JSON, to the host's error
 * reporter together with the current app info, then answers with success.
 */
package com.tt.xs.miniapp.msg;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.miniapphost.AppBrandLogger;
import com.tt.xs.option.callback.ApiHandlerCallback;

import org.json.JSONObject;

public class ReportJsRuntimeErrorApi extends ApiHandler {
    public ReportJsRuntimeErrorApi(String str, int i, ApiHandlerCallback callback) {
        super(str, i, callback);
    }

    @Override
    protected void invoke() {
        try {
            this.host.getJsRuntimeErrorReporter().report(this.host.getAppInfo(), new JSONObject(this.params));
            onSuccess();
        } catch (Exception e) {
            AppBrandLogger.e("ApiReportJsRuntimeErrorCtrl", e);
            onFail(e);
        }
    }

    @Override
    public String getApiName() {
        return "reportJsRuntimeError";
    }
}
