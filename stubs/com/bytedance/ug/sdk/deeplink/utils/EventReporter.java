// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// Hands the SDK's events to the host app's IDeepLinkDepend.onEvent.
package com.bytedance.ug.sdk.deeplink.utils;

import com.bytedance.ug.sdk.deeplink.DeepLinkDependProvider;
import com.bytedance.ug.sdk.deeplink.IDeepLinkDepend;

import org.json.JSONObject;

public class EventReporter {
    public static void report(String event, JSONObject params) {
        IDeepLinkDepend depend = DeepLinkDependProvider.getDeepLinkDepend();
        if (depend == null || event == null || event.isEmpty()) {
            return;
        }
        depend.onEvent(event, params != null ? params : new JSONObject());
    }
}
