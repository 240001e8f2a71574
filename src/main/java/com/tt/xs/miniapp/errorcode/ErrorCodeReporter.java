package com.tt.xs.miniapp.errorcode;

import com.tt.xs.miniapp.streamloader.StreamLoader;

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

    /**
     * The code of a package load's failure type.
     */
    public static String getErrorCode(int type) {
        return type == StreamLoader.LOAD_FAILED ? ErrorCode.DOWNLOAD.LOAD_FAILED.getCode() : ErrorCode.DOWNLOAD.UNKNOWN.getCode();
    }
}
