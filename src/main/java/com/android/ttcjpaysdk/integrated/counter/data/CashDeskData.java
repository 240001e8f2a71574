/*
 * Payment channel data for the cash desk: order signing fields, display configuration, merchant,
 * payment type, process, trade and user info. Strings default to empty and nested objects to fresh
 * instances, so a newly built object has no null fields.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CashDeskData implements JsonSerializable {
    public int pwd_check_way = 0;
    public boolean need_resign_card = false;
    public String merchant_id = "";
    public String app_id = "";
    public String partner_id = "";
    public String prepay_id = "";
    public String nonce_str = "";
    public String timestamp = "";
    public String order_info = "";
    public String sign = "";
    public String sign_type = "";
    public String mweb_url = "";
    public CashDeskShowConf cashdesk_show_conf = new CashDeskShowConf();
    public MerchantInfo merchant_info = new MerchantInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public ProcessInfo process_info = new ProcessInfo();
    public TradeInfo trade_info = new TradeInfo();
    public UserInfo user_info = new UserInfo();

    /**
     * Display settings of the cash desk: button text, user agreement, a countdown switch with its
     * remaining time, a style number and an opening guide, all non-null on construction.
     */
    public static class CashDeskShowConf implements JsonSerializable {
        public String confirm_btn_desc = "";
        public UserAgreement user_agreement = new UserAgreement();
        public boolean whether_show_left_time = false;
        public long left_time = 0;
        public int show_style = 0;
        public BioOpenGuide bio_open_guide = new BioOpenGuide();
    }
}
