// Stand-in for the ByteDance baselib CommonHttpException: an HTTP failure with its status code.
package com.bytedance.common.utility;

public class CommonHttpException extends Exception {
    private final int mStatusCode;

    public CommonHttpException(int statusCode, String message) {
        super(message);
        mStatusCode = statusCode;
    }

    public CommonHttpException(int statusCode, String message, Throwable cause) {
        super(message, cause);
        mStatusCode = statusCode;
    }

    public int getStatusCode() { return mStatusCode; }
}
