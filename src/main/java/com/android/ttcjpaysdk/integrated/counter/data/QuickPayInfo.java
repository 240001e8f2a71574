/*
 * Quick card payment info: bound cards, discount banks, bind-card messages, status, display texts
 * and promotion data.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class QuickPayInfo implements JsonSerializable {

    public ArrayList<BankCard> cards = new ArrayList<>();
    public ArrayList<BankCard> discount_banks = new ArrayList<>();
    /**
     * The two bind-card messages start null while the other strings start empty, so check them
     * before use.
     */
    public String enable_bind_card_msg;
    public String discount_bind_card_msg;
    public String msg = "";
    public String status = "";
    public String mark = "";
    /**
     * A string flag, not a boolean; its values are not interpreted in this class.
     */
    public String enable_bind_card = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public boolean is_hide_cards = false;
    public PromotionInfo2 promotion_info = new PromotionInfo2();

    /**
     * Promotion data: store and platform voucher lists plus flags and labels for the card banner,
     * with every string kept as received.
     */
    public static class PromotionInfo2 implements JsonSerializable {
        public VoucherInfo voucher_info = new VoucherInfo();
        public VoucherInfo plat_voucher_info = new VoucherInfo();

        public String channel_promotion_flag = "";
        public String card_banner_button_label = ""; //营销用，按钮文案
        public String card_banner_button_flag = ""; //营销用，按钮开关
        public String switch_bank_card_id = "";
        public String card_label = "";
        public String card_banner = "";
    }

}
