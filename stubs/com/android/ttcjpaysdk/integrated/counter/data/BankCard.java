// Stand-in for the cashier SDK's (CJPay) bound bank card: the fields the cashier UI reads.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class BankCard implements JsonSerializable {
    public String bank_card_id = "";
    public String bank_name = "";
    public String bdpay_app_id = "";
    public String bdpay_merchant_id = "";
    public String cjpay_app_id = "";
    public String cjpay_merchant_id = "";
    public int card_level = 0;
    public String card_no = "";
    public String card_no_mask = "";
    public String card_type = "";
    public String card_type_name = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String icon_url = "";
    public String mark = "";
    public String mobile_mask = "";
    public String msg = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String status = "";
    public ArrayList<UserAgreement> user_agreement = new ArrayList<>();
    public VoucherInfo voucher_info = new VoucherInfo();
}
