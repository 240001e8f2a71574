/*
 * Forwards debug and error logs to the host app's depend object and drops them when none is set;
 * logDebug takes the message before the tag.
 */
package com.bytedance.ug.sdk.deeplink;

public class DeepLinkLogger {
    public static void logDebug(String msg, String tag) {
        if(DeepLinkApi.getDeepLinkDepend() != null) {
            DeepLinkApi.getDeepLinkDepend().logD(msg, tag);
        }
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (DeepLinkApi.getDeepLinkDepend() != null) {
            DeepLinkApi.getDeepLinkDepend().logE(tag, msg, throwable);
        }
    }
}
