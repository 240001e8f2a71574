// Stand-in for the cashier SDK's (CJPay) risk info sent with cashier requests: an identity token and the
// host's risk parameters.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class RiskRequestData implements JsonSerializable {
    public String identity_token = "";
    public RiskStrInfo risk_str = new RiskStrInfo();

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("identity_token", identity_token);
            if (risk_str != null && risk_str.riskInfoParamsMap != null) {
                jsonObject.put("risk_str", new JSONObject(risk_str.riskInfoParamsMap));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static class RiskStrInfo implements JsonSerializable {
        public Map<String, String> riskInfoParamsMap;

        public JSONObject toJson() {
            return riskInfoParamsMap == null ? new JSONObject() : new JSONObject(riskInfoParamsMap);
        }
    }
}
