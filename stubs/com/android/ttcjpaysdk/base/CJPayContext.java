// Stand-in for the cashier SDK's (CJPay) shared context, with only the members the cashier UI calls. The host's
// settings live in the tree's PayManager, so it hands on to it: the context, full screen or not, the H5 host, the language, the common params,
// and the host's observer, which receives the logged events.
package com.android.ttcjpaysdk.base;

import android.content.Context;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CJPayContext {
    private static final CJPayContext INSTANCE = new CJPayContext();

    public static CJPayContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return PayManager.getInstance().getContext();
    }

    public boolean isFullScreen() {
        return PayManager.getInstance().getFullScreen();
    }

    /** The host of the cashier's H5 pages: the configured base URL. */
    public String getH5Url() {
        return PayManager.getInstance().getBaseUrl();
    }

    public String getLanguage() {
        return PayManager.getInstance().getLanguage();
    }

    /** The host's risk info params, as set through TTCJPayUtils. */
    public Map<String, String> getRiskInfoParams() {
        return TTCJPayUtils.getInstance().getRiskInfoParams();
    }

    /** The common params of every cashier request, as a new JSON object the caller may add to. */
    public static JSONObject getCommonParams() {
        Map<String, String> params = PayManager.getInstance().getCommonParams();
        return params == null ? new JSONObject() : new JSONObject(params);
    }

    /** Hands the event, with the entries of all the given objects, to the host's observer. */
    public void logEvent(String event, JSONObject... params) {
        TTCJPayObserver observer = PayManager.getInstance().getObserver();
        if (observer == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (JSONObject param : params) {
                if (param == null) {
                    continue;
                }
                Iterator<String> keys = param.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, param.optString(key));
                }
            }
        }
        observer.onEvent(event, map);
    }

    public void trackEvent(String event, JSONObject params) {
        logEvent(event, params);
    }
}
