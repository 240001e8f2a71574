// Stand-in for the account SDK (com.bytedance.sdk.account, sign-in): no sign-in service is rebuilt; a plain local
// service answers through the callbacks as the real one would for the given input. Only the members the app calls.
package com.bytedance.sdk.account.api.call;

public class ApiResponse<T> {
    public final boolean success;
    public final int errorCode;
    public final String errorMessage;
    public T result;

    public ApiResponse(boolean success, int errorCode, String errorMessage, T result) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.result = result;
    }
}
