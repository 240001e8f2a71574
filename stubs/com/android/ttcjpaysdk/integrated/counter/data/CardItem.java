// Stand-in for the cashier SDK's (CJPay) bank card entry of a pay request: the card and its holder.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CardItem implements JsonSerializable {
    public String bank_card_id = "";
    public String card_no = "";
    public String certificate_num = "";
    public String certificate_type = "";
    public String true_name = "";
}
