// Stand-in for the SecLink SDK's client settings (com.bytedance.webx.seclink.SecLinkClient), outside code that can't
// be had: the exception handler the host gave the SDK; the host here gives none, so internal errors are dropped.
package com.bytedance.webx.seclink;

import com.bytedance.webx.seclink.callback.ExceptionHandler;

public class SecLinkClient {
    private static ExceptionHandler exceptionHandler;

    public static ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }
}
