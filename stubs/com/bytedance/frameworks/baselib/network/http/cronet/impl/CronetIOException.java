// Stand-in for TTNet's exception of a failed transfer in its network stack (not served): a transfer that failed
// before an HTTP status came has none (0).
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    private int statusCode;

    public CronetIOException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
