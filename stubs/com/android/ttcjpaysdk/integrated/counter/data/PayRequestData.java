// Stand-in for the cashier SDK's (CJPay) pay request: the trade, the amounts, the merchant, the pay type, the
// trade's process info, the card paid with and the risk info.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class PayRequestData implements JsonSerializable {
    public String trade_no = "";
    public int trade_amount;
    public int pay_amount;
    public String merchant_id = "";
    public String pay_type = "";
    public ProcessInfo process_info;
    public CardItem card_item;
    public RiskRequestData risk_info;
}
