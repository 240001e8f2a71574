// Stand-in for the settings SDK's JSON helper (com.bytedance.news.common.settings.a.d): reads a boolean setting that the
// server may send as true/false, a number or a string.
package com.bytedance.news.common.settings.a;

import org.json.JSONObject;

public class d {
    public static boolean a(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        if (value instanceof String) return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        return false;
    }
}
