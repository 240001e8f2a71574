// Stand-in for the cashier SDK's (CJPay) payment method entry shown in the cashier's lists: the fields the
// cashier UI sets and reads. status "1" is an available method.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class PaymentMethodInfo implements JsonSerializable {
    public String paymentType = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_icon = "";
    public String icon_url = "";
    public String status = "";
    public String mark = "";
    public String card_no = "";
    public String card_no_mask = "";
    public String bank_card_id = "";
    public int card_level = 0;
    public String front_bank_code_name = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String mobile_mask = "";
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_mark = "";
    public String tt_icon_url = "";
    public boolean is_hide_cards = false;
    public boolean is_hide_merge_guide_section = false;
    public boolean isChecked = false;
    public boolean isShowLoading = false;
    public boolean isLoading = false;
    public BankCard card = new BankCard();
    public ArrayList<UserAgreement> user_agreement = new ArrayList<>();
    public VoucherInfo voucher_info = new VoucherInfo();

    public boolean isCardAvailable() {
        return "1".equals(status);
    }

    /** A bound card that must be activated before it pays: status "3" (the SDK's code is not in the tree). */
    public boolean isCardInactive() {
        return "3".equals(status);
    }
}
