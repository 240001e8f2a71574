// Stand-in for the cashier SDK's (CJPay) trade query answer: the answer code, the trade's info and the lines of
// how it was paid (name, description, colour type), as the cashier UI reads them.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class TradeQueryBean implements JsonSerializable {
    public String code = "";
    public Data data = new Data();

    public static class Data implements JsonSerializable {
        public TradeInfo trade_info = new TradeInfo();
        public ArrayList<PayInfo> payment_desc_infos = new ArrayList<>();
    }

    public static class PayInfo implements JsonSerializable {
        public String name = "";
        public String desc = "";
        public int color_type;
    }
}
