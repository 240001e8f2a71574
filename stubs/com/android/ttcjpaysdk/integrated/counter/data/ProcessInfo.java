// Stand-in for the cashier SDK's (CJPay) trade process bean: the process string the server hands out and the
// trade query sends back.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessInfo implements JsonSerializable {
    public String process_info = "";

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("process_info", process_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
