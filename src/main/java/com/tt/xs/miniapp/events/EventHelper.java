/*
 * Derives a page path from page-load events, builds keys joining an event name to a salted hash of
 * that path, serializes a record's data, and recovers the event name from such a key by splitting
 * on its separator.
 */
package com.tt.xs.miniapp.events;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tt.xs.miniapphost.util.BridgeResults;

import org.json.JSONObject;

/**
 * 事件处理帮助类
 */

public class EventHelper {

    /**
     * 从事件中获取 pagePath
     */
    public static String pagePathOf(String eventName, JSONObject eventData) {
        if (TextUtils.isEmpty(eventName)) {
            return BridgeResults.defaultValue();
        } else {
            // Only the two page-load events carry a page path; any other name, or a missing
            // page_path field, yields the default value.
            if ("mp_page_load_start".equals(eventName) || "mp_page_load_result"
                    .equals(eventName)) {
                return eventData.optString("page_path", BridgeResults.defaultValue());
            } else {
                return BridgeResults.defaultValue();
            }
        }
    }

    // Key format: "<eventName>@<hash of salt + pagePath>"
    public static String buildKey(final String salt, @NonNull EventRecord record) {
        return record.eventName + "@" + BridgeResults.hash(salt + record.pagePath);
    }

    public static String toJson(@NonNull EventRecord record) {
        return record.eventData.toString();
    }

    public static String extractEventName(String key) {
        if (TextUtils.isEmpty(key)) {
            return BridgeResults.defaultValue();
        }
        // Splits on every "@": "a@x" gives "a", but "a@b@x" gives three parts, and "a@" gives one
        // part, so both fall back to the default.
        String[] originKeys = key.split("@");
        if (originKeys.length != 2) {
            return BridgeResults.defaultValue();
        }
        return originKeys[0];
    }
}
