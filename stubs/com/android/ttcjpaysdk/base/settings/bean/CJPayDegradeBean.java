// Stand-in for the cashier SDK's (CJPay) degrade setting: per merchant, which cashier pages fall back to their H5
// versions, as the setting's JSON names them.
package com.android.ttcjpaysdk.base.settings.bean;

import java.util.ArrayList;

public class CJPayDegradeBean {
    public ArrayList<DegradeInfo> degrade_infos = new ArrayList<>();

    public static class DegradeInfo {
        public String cjpay_merchant_id = "";
        public String cjpay_app_id = "";
        public String bdpay_merchant_id = "";
        public String bdpay_app_id = "";
        public boolean is_pay_use_h5;
        public boolean is_bdpay_use_h5;
        public boolean is_card_list_use_h5;
        public boolean is_balance_withdraw_use_h5;
        public boolean is_balance_recharge_use_h5;
    }
}
