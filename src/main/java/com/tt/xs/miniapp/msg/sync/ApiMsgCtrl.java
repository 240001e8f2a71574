/*
 * Base for bridge message controllers that hold an ApiHandler and a MiniAppContext set after
 * construction; subclasses supply the API name and request type.
 */
package com.tt.xs.miniapp.msg.sync;

import com.tt.xs.frontendapiinterface.ApiHandler;
import com.tt.xs.frontendapiinterface.ApiRequest;
import com.tt.xs.miniapp.MiniAppContext;
import com.tt.xs.miniapphost.process.annotation.AnyProcess;

public abstract class ApiMsgCtrl {

    public abstract ApiRequest getApiType();

    public abstract String getApiName();

    protected ApiHandler apiHandler;
    protected MiniAppContext context;

    public ApiMsgCtrl(ApiHandler apiHandler) {
        this.apiHandler = apiHandler;
    }

    public void setContext(MiniAppContext context) {
        this.context = context;
    }

    protected String joinKeyValue(String key, String value) {
        return key + ":" + value;
    }

    @AnyProcess
    public String buildResult(boolean success, String message) {
        // Joins name, outcome and message into one string; for an API named foo, success with
        // message done gives "foo:ok done".
        return joinKeyValue(getApiName(), success ? "ok" : "fail") + " " + message;
    }

}
