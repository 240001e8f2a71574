/*
 * Passes SDK-internal exceptions to the handler registered on SecLinkClient, and does nothing when
 * no handler is set.
 */
package com.bytedance.webx.seclink.util;

import com.bytedance.webx.seclink.SecLinkClient;
import com.bytedance.webx.seclink.callback.ExceptionHandler;

public class ExceptionUtil {
    /*
     * Info: 处理SDK内部异常并上报
     */
    public static void report(Exception e){
        ExceptionHandler exceptionUtil = SecLinkClient.getExceptionHandler();
        if (exceptionUtil != null) {
            exceptionUtil.handleException(e);
        }
    }
}
