// Stand-in for the APM agent service interface (com.bytedance.services.apm.api.IApmAgent): custom monitor events.
// Looked up through ServiceManager; the app may register one.
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public interface IApmAgent {
    void monitorEvent(String serviceName, JSONObject metric, JSONObject category, JSONObject extra);
}
