package com.tt.xs.miniapp.errorcode;

/**
 * The error code of the game load under way: cleared when a load starts, set by the step that
 * fails, and put before the load's failure message.
 */
public class ErrorCodeReporter {
    private static volatile String sErrorCode = "";

    public static void initErrorCode() {
        sErrorCode = "";
    }

    public static void report(String errorCode) {
        sErrorCode = errorCode == null ? "" : errorCode;
    }

    /**
     * "" while nothing failed, else the code and a space, e.g. "1001 ".
     */
    public static String getErrorCode() {
        return sErrorCode.isEmpty() ? "" : sErrorCode + " ";
    }
}
