// Stand-in for TTNet's exception of a failed transfer in its network stack (not served).
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import java.io.IOException;

public class CronetIOException extends IOException {
    public CronetIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
