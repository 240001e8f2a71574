// Stand-in for the monitor SDK's JSON helper under its obfuscated name (com.bytedance.article.common.a.a_2): a(first,
// second) one object holding the keys of both (the second's value wins where both have a key).
package com.bytedance.article.common.a;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    public static JSONObject a(JSONObject first, JSONObject second) {
        JSONObject merged = new JSONObject();
        for (JSONObject source : new JSONObject[]{first, second}) {
            if (source == null) continue;
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    merged.put(key, source.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return merged;
    }
}
