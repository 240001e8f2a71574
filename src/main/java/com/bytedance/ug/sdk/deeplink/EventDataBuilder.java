/*
 * Builds the small JSON payloads attached to deep link events: one carrying the current action
 * URI, its type and a seconds timestamp, and one wrapping a token. Both mark the payload with
 * growth_deepevent "1". If a put throws, they log the error and return whatever keys were already
 * added.
 */
package com.bytedance.ug.sdk.deeplink;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 事件数据构建器
 * 用于构建深度链接相关事件的上报数据
 */
public class EventDataBuilder {

    /**
     * 构建行为事件数据
     *
     * @param uri URI类型
     * @return 事件数据JSON对象
     */
    static JSONObject buildActionEventData(UriType uri) {
        JSONObject data = new JSONObject();
        try {
            data.put("act_uri", DeepLinkApi.getActionUri());
            data.put("act_uri_type", uri.toString());
            // Milliseconds are divided by 1000 and truncated, so 12345678 ms is stored as the
            // string "12345".
            data.put("act_time", String.valueOf(System.currentTimeMillis() / 1000));
            data.put("growth_deepevent", "1");
        } catch (Throwable t2) {
            DeepLinkLogger.logError("DeepLinkApi", "EventData getSchemeParams error", t2);
        }
        return data;
    }

    /**
     * 构建Token事件数据
     *
     * @param token Token字符串
     * @return 事件数据JSON对象
     */
    static JSONObject buildTokenEventData(String token) {
        JSONObject data = new JSONObject();
        // A null or empty token is stored as "", so the data key is always present.
        String tokenString = TextUtils.isEmpty(token) ? "" : token;
        try {
            data.put("data", tokenString);
            data.put("growth_deepevent", "1");
        } catch (Throwable t2) {
            DeepLinkLogger.logError("DeepLinkApi", "EventData getTokenParams error", t2);
        }
        return data;
    }
}
