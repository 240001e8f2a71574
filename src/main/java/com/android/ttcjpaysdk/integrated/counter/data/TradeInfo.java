/*
 * Trade record of an order, with amounts, times, status, identifiers and a scene statistic.
 * toJsonString writes a hand-picked subset of fifteen fields.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeInfo implements JsonSerializable {
    public long create_time = 0;
    public long expire_time = 0;
    public String out_trade_no = "";
    public String return_url = "";// 用户跳转地址
    public int trade_amount = 0;
    public String trade_desc = "";
    public String trade_name = "";
    public String trade_no = "";
    public String trade_status = "";
    public long trade_time = 0;
    public String trade_type = "";
    public int pay_amount = 0;
    public String amount_can_change = "";
    public String trade_status_desc_msg = "";// 订单状态描述

    public long amount = 0;
    public int real_amount = 0;
    public String ext_uid = "";// 商户用户id
    public String merchant_id = "";
    public long pay_time = 0;
    public String pay_trade_no = "";

    public String pay_type = "";
    public String ptcode = "";
    public String status = "";
    public String uid = "";// 用户id

    /**
     * currency starts null, unlike the other strings in this class.
     */
    public String currency;
    public TradeStatInfo stat_info = new TradeStatInfo();

    /**
     * Statistic info holding only the scene number.
     */
    public static class TradeStatInfo implements JsonSerializable {
        public int scene;
    }

    /**
     * Writes fifteen keys: the three times, merchant and trade identifiers, amount, real_amount,
     * status, trade time, pay type, ptcode and uid. Fields such as trade_amount, pay_amount,
     * currency and stat_info are left out, and a JSONException gives an empty string rather than
     * null.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("create_time", create_time);
            jsonObject.put("expire_time", expire_time);
            jsonObject.put("pay_time", pay_time);
            jsonObject.put("merchant_id", merchant_id);
            jsonObject.put("out_trade_no", out_trade_no);
            // amount is a long while real_amount is an int; both are written as JSON numbers.
            jsonObject.put("amount", amount);
            jsonObject.put("trade_desc", trade_desc);
            jsonObject.put("trade_name", trade_name);
            jsonObject.put("trade_no", trade_no);
            jsonObject.put("status", status);
            jsonObject.put("trade_time", trade_time);
            jsonObject.put("pay_type", pay_type);
            jsonObject.put("ptcode", ptcode);
            jsonObject.put("real_amount", real_amount);
            jsonObject.put("uid", uid);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
