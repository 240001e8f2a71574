// Stand-in for the monitor JSON helper (com.bytedance.article.common.a.a_2): a() merges JSON objects into a new one, later
// ones winning on clashing keys; null objects are skipped.
package com.bytedance.article.common.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class a_2 {
    public static JSONObject a(JSONObject... objects) {
        JSONObject merged = new JSONObject();
        if (objects == null) return merged;
        for (JSONObject object : objects) {
            if (object == null) continue;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    merged.put(key, object.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return merged;
    }
}
