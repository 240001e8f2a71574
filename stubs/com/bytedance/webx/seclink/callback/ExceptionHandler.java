// Stand-in for the SecLink SDK's exception callback (com.bytedance.webx.seclink.callback.ExceptionHandler), outside
// code that can't be had: the host's handler for the SDK's internal errors.
package com.bytedance.webx.seclink.callback;

public interface ExceptionHandler {
    void handleException(Exception e);
}
