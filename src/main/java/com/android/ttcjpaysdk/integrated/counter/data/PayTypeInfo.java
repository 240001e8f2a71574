/*
 * Available payment types: quick card pay, balance, the default channel and the list of channel
 * codes, all non-null on construction.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class PayTypeInfo implements JsonSerializable {

    public QuickPayInfo quick_pay = new QuickPayInfo(); //快捷支付信息
    public BalanceInfo balance = new BalanceInfo();
    public String default_pay_channel = "";
    public ArrayList<String> pay_channels = new ArrayList<>();

}
