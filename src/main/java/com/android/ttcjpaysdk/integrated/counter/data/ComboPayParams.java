/*
 * Input for the combined-payment cashier: a payment type code, its info, the combined order number
 * and the combo details, turned into a JSON string by the shared JSON utility.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayJsonUtils;
import com.android.ttcjpaysdk.base.json.JsonSerializable;
import com.android.ttcjpaysdk.integrated.counter.incomepay.bean.CJPayComboParams;

import org.json.JSONObject;

/**
 * 合并支付收银台入参
 */
public class ComboPayParams implements JsonSerializable {

    public String ptcode;
    public String ptcode_info;
    public String trade_no;// 组合支付单号
    public CJPayComboParams combo_info;

    /**
     * Returns null when the utility yields no JSON object, so callers must check the result before
     * using it.
     */
    public String toJsonString() {
        JSONObject jo = CJPayJsonUtils.toJsonObject(this);
        return jo != null ? jo.toString() : null;
    }

}
