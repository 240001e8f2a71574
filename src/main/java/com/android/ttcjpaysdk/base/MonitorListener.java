/*
 * Callback receiving a monitoring event as a log type plus category, metric and extra JSON
 * objects.
 */
package com.android.ttcjpaysdk.base;

import org.json.JSONObject;

public interface MonitorListener {
    void monitorEvent(String log_type, JSONObject category, JSONObject metric, JSONObject extra);
}
