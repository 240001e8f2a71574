/*
 * Counter description given to the cashier: default payment codes, the lists of single and
 * combined payment types, their order, display configuration, trade and merchant info. The
 * single-type list, the order list and the config objects start non-null, while the combined
 * fields start null, so code handling combined payment must check them first. Nested classes hold
 * per-item detail, theme values and help contact data.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

import java.util.ArrayList;

public class CounterInfo implements JsonSerializable {
    /**
     * default_ptcode : 默认的支付方式
     * paytype_items : (支付方式列表)
     * sorted_ptcodes (排序后的支付方式类别)
     * cashdesk_show_conf : (收银台外显的配置信息)
     * trade_info : (订单返回的信息)
     * merchant_info : (商户信息)
     */

    public String default_ptcode = "";
    /**
     * Default for combined payment; null unless set, unlike default_ptcode, which starts empty.
     */
    public String default_combo_ptcode;
    public ArrayList<PayTypeItem> paytype_items = new ArrayList<>();
    /**
     * Null until filled, so iterating over it without a null check throws.
     */
    public ArrayList<ComboPayType> combo_paytype_items;
    public ArrayList<String> sorted_ptcodes = new ArrayList<>();
    public CounterShowConf cashdesk_show_conf = new CounterShowConf();
    public TradeInfo trade_info = new TradeInfo();
    public MerchantInfo merchant_info = new MerchantInfo();
    public int show_num;


    /**
     * One combined payment option; status pairs with the constants declared here, Available = 1
     * and NotAvailable = 2.
     */
    public static class ComboPayType implements JsonSerializable {
        public String ptcode;
        public String title;
        public String sub_title;
        public String mark;
        public String icon_url;
        public int status;
        public final static int Available = 1;
        public final static int NotAvailable = 2;
        public PayTypeItemDetail paytype_item_info;


    }

    /**
     * Detail of a combined option: need_pwd is a string rather than a boolean, amount is a long,
     * and the toast fields carry the message text and a show flag, also as a string.
     */
    public static class PayTypeItemDetail implements JsonSerializable {
        public String need_pwd;
        public long amount;
        public String toast_title;
        public String toast_content;
        public String toast_show;

    }


    /**
     * Display configuration; theme, popup and help start as fresh objects, while the strings start
     * null.
     */
    public static class CounterShowConf implements JsonSerializable {
        public int show_style;
        public int result_page_show_style;
        public ThemeInfo theme = new ThemeInfo();
        public long remain_time_s;
        public String half_screen_upper_msg;
        public String confirm_btn_desc;
        public int query_result_time_s;
        public boolean whether_show_left_time = false;
        public long left_time_s;
        public ContentBean popup_info = new ContentBean();
        public HelpInfo help_info = new HelpInfo();

    }


    /**
     * Theme values kept as raw strings; no colors or shapes are parsed here.
     */
    public static class ThemeInfo implements JsonSerializable {
        public String font_color;
        public String amount_color;
        public String button_color;

        public String pay_type_mark_shape;
        public String pay_type_mark_style;
        public String pay_type_mark_color;
        public String pay_type_msg_color;
        public String trade_name_color;
        public String button_shape;
    }


    public static class HelpInfo implements JsonSerializable {
        public String content;
        public String tel;
        public String qq;
        public boolean show_help;
    }
}
