// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// Reports a resolved deep link as an event and hands a scheme to the host's app-link callback on the main thread.
package com.bytedance.ug.sdk.deeplink.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.CallBackForAppLink;
import com.bytedance.ug.sdk.deeplink.utils.EventReporter;
import com.bytedance.ug.sdk.deeplink.utils.JsonUtils;

import org.json.JSONObject;

public class DeepLinkReporter {
    public static void report(String scheme, String clipboardText) {
        JSONObject params = new JSONObject();
        JsonUtils.put(params, "scheme", scheme == null ? "" : scheme);
        JsonUtils.put(params, "clipboard_text", clipboardText == null ? "" : clipboardText);
        JsonUtils.put(params, "has_scheme", TextUtils.isEmpty(scheme) ? 0 : 1);
        EventReporter.report("zlink_deeplink_result", params);
    }

    public static void dispatchScheme(final CallBackForAppLink callback, final String scheme) {
        if (callback == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                boolean handled = callback.dealWithSchema(scheme);
                JSONObject params = new JSONObject();
                JsonUtils.put(params, "scheme", scheme);
                JsonUtils.put(params, "handled", handled ? 1 : 0);
                EventReporter.report("zlink_dispatch_scheme", params);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dispatch);
        }
    }
}
