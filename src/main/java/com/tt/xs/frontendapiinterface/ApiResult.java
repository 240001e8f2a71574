package com.tt.xs.frontendapiinterface;

import android.text.TextUtils;

/**
 * An API's outcome before it is answered: whether it failed, and the words of its reason.
 */
public class ApiResult {
    private final boolean failed;
    private final String[] reasons;

    private ApiResult(boolean failed, String[] reasons) {
        this.failed = failed;
        this.reasons = reasons;
    }

    public static ApiResult create(boolean failed, String... reasons) {
        return new ApiResult(failed, reasons);
    }

    public boolean isFailed() {
        return failed;
    }

    public String getMessage() {
        return TextUtils.join(" ", reasons);
    }
}
