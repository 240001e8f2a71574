/*
 * Maps a request result to a NETWORK code: the status decides first, then words in the error text.
 */
package com.tt.xs.miniapp.errorcode;

import android.text.TextUtils;

/**
 * Turns a request's status code and error text into the host's network error code.
 */
public class NetErrorCodeConverter {

    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Checks run in order. For example, 0 with "SocketTimeoutException" becomes
     * "sockettimeoutexception", which contains "timeout", so the result is 1001. A 304 status with
     * a null message matches nothing and gives 1009.
     */
    public static String convert(int code, String message) {
        if (isSuccessCode(code)) {
            return ErrorCode.NETWORK.SUCCESS.getCode();
        }
        // Any status of 400 or above is an HTTP error, whatever the message says.
        if (code >= 400) {
            return ErrorCode.NETWORK.HTTP_ERROR.getCode();
        }
        // Lower-casing lets "UnknownHostException" match "unknownhost".
        String lower = message == null ? "" : message.toLowerCase();
        if (lower.contains("timeout") || lower.contains("timed out")) {
            return ErrorCode.NETWORK.TIMEOUT.getCode();
        }
        if (!TextUtils.isEmpty(lower) && (lower.contains("unknownhost") || lower.contains("connectexception"))) {
            return ErrorCode.NETWORK.NO_NETWORK.getCode();
        }
        return ErrorCode.NETWORK.UNKNOWN.getCode();
    }
}
