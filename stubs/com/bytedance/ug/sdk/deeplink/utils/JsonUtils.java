// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
package com.bytedance.ug.sdk.deeplink.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** Puts the value; a key the JSON object refuses is left out. */
    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
