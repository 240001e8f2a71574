/*
 * Reports one outcome per call: a success flag, the url and a JSON payload.
 */
package com.bytedance.lighten.core.listener;

import org.json.JSONObject;

public interface StatsCallback {

    void onReport(boolean success, String url, JSONObject data);
}
