/*
 * Fills an HTTP header map from the pairs of a JSON object and then from the user-agent string,
 * skipping empty keys and values.
 */
package com.edu.android.daliketang.browser.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class HeaderUtils {
    public static ChangeQuickRedirect changeRedirect;

    public static void putHeaders(HashMap<String, String> header, String userAgent, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{header, userAgent, jsonObject}, null, changeRedirect, true, 3725).isSupported) {
            return;
        }
        if( header == null ) {
            return;
        }

        if( jsonObject != null ) {
            // Each value is read with optString, so numbers and other non-string values go in as
            // text; a key that throws is skipped and the loop continues.
            Iterator<String> keys = jsonObject.keys();
            while( keys != null && keys.hasNext() ) {
                try {
                    String key = keys.next();
                    String value = jsonObject.optString(key);
                    if( !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) ) {
                        header.put(key, value);
                    }

                } catch (Exception e) {

                }
            }
        }

        // Set last, so a non-empty userAgent overwrites a "User-Agent" entry taken from the JSON.
        if( !TextUtils.isEmpty(userAgent) ) {
            header.put("User-Agent", userAgent);
        }
    }
}
