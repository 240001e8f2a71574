/*
 * One payment type entry of the counter, with display texts, masked mobile number, account details
 * and byte pay data.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class PayTypeItem implements JsonSerializable {

    public String ptcode = "";
    public int status = 0;
    public String icon_url = "";
    public String title = "";
    public String sub_title = "";
    public String mark = "";
    public String need_pwd = "";
    public String tt_mark = "";
    public String mobile_mask = "";// 收银台下发脱敏手机号
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_sub_title_icon = "";
    public String tt_icon_url = "";
    public String account_type = "";
    public String account = "";
    public String account_name = "";
    /**
     * Typed byte pay data; for the "bytepay" entry, CounterStateCache.getBytePayInfo parses the
     * paytype_item_info string below instead of reading this field.
     */
    public BytePayInfo paytype_item = new BytePayInfo();
    public String paytype_item_info = "";

}
