// Stand-in for the cashier SDK's (CJPay) wallet balance entry: the fields the cashier UI reads.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class BalanceInfo implements JsonSerializable {
    public String icon_url = "";
    public String status = "";
    public String title = "";
    public String sub_title = "";
    public String mark = "";
    public String need_pwd = "";
    public String mobile_mask = "";
    public String tt_mark = "";
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_icon_url = "";
    public long balance_amount = 0;
}
