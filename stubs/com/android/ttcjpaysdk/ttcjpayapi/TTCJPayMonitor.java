// Stand-in for the cashier SDK's monitor hook: the app's monitor receives the cashier's service data.
package com.android.ttcjpaysdk.ttcjpayapi;

import org.json.JSONObject;

public interface TTCJPayMonitor {
    void monitor(String serviceName, JSONObject category, JSONObject metric);
}
