/*
 * Builds a JSON request from a service name, string parameters, a raw URL and risk data.
 * toJsonString writes params first, then adds each other field only when it is non-null, turning
 * the map into JSON through mapToJson.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRequest{
    public String service;
    public Map<String, String> params;
    public String cdRawUrl;
    public RiskRequestData riskInfo;

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            // params is always written: as an object when conversion succeeds, otherwise as an
            // empty string.
            if (params != null) {
                JSONObject paramsJson = mapToJson(params);
                if (paramsJson != null) {
                    jsonObject.put("params", paramsJson);
                } else {
                    jsonObject.put("params", "");
                }
            } else {
                jsonObject.put("params", "");
            }
            if (service != null) {
                jsonObject.put("service", service);
            }
            if (cdRawUrl != null) {
                jsonObject.put("cd_raw_url", cdRawUrl);
            }
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }
            // Example: service "s" and params {k=v} give {"params":{"k":"v"},"service":"s"}; a
            // JSONException instead leads to a null return.
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies each entry into a new JSONObject; returns null for a null map or on JSONException. An
     * entry with a null value ends up absent, because put with null removes the key.
     */
    private JSONObject mapToJson(Map<String, String> parms) {
        if (parms == null) {
            return null;
        }
        JSONObject ret = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : parms.entrySet()) {
                ret.put(entry.getKey(), entry.getValue());
            }
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
