package com.tt.xs.frontendapiinterface;

/**
 * A call to a native module in object form (AnyProcessBridge.invokeApi): the API's name and its parameters (JSON text).
 */
public class ApiInvokeInfo {
    private final String apiName;
    private final String params;

    public ApiInvokeInfo(String apiName, String params) {
        this.apiName = apiName;
        this.params = params;
    }

    public String getApiName() {
        return apiName;
    }

    public String getParams() {
        return params;
    }
}
