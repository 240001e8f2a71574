/*
 * Trade query request whose toJsonString always writes method and adds the process, trade number,
 * risk data and byte pay parameters only when they are non-null.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import org.json.JSONException;
import org.json.JSONObject;

//查询请求
public class TradeQueryRequest {
    public String method = "tp.cashier.trade_query";
    public ProcessInfo processInfo;

    public String tradeNo;

    public RiskRequestData riskInfo;

    public JSONObject bytePayParam;

    /**
     * Example: with only tradeNo "T1" set the result is
     * {"method":"tp.cashier.trade_query","trade_no":"T1"}; a JSONException makes it return null.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", method);
            if (processInfo != null) {
                jsonObject.put("process_info", processInfo.toJson());
            }
            if (tradeNo != null) {
                jsonObject.put("trade_no", tradeNo);
            }
            if (riskInfo != null) {
                jsonObject.put("risk_info", riskInfo.toJson());
            }
            if (bytePayParam != null) {
                // The JSONObject is nested as the same object, so changes made to it before a
                // later call appear in that call's output.
                jsonObject.put("byte_pay_param", bytePayParam);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
