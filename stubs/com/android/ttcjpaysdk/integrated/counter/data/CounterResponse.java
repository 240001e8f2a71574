// Stand-in for the cashier SDK's (CJPay) trade create answer: the cashier UI reads only its data.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CounterResponse implements JsonSerializable {
    public CounterInfo data = new CounterInfo();
    /** the trade's process id and the caller's source tag, echoed in later cashier requests */
    public String process = "";
    public String source = "";
    /** whether the trade may be paid from the user's income */
    public boolean has_income_pay;

    /** the user's income that may pay the trade, and the wallet balance, in cents */
    public long income_amount;
    public BalanceInfo balance_pay_info = new BalanceInfo();

    /** the combo pay type to confirm an income pay with */
    public String income_pay_type = "";

    /** the income pay row's title, subtitle and icon, and the dialog that confirms paying from income */
    public String income_pay_title = "";
    public String income_pay_subtitle = "";
    public String income_pay_icon_url = "";
    public boolean need_income_pay_confirm_dialog;
    public String income_pay_confirm_dialog_content = "";

    public String getIncomePayTitle() {
        return income_pay_title;
    }

    public String getIncomePaySubtitle() {
        return income_pay_subtitle;
    }

    public String getIncomePayIconUrl() {
        return income_pay_icon_url;
    }

    public boolean isNeedIncomePayConfirmDialog() {
        return need_income_pay_confirm_dialog;
    }

    public String getIncomePayConfirmDialogContent() {
        return income_pay_confirm_dialog_content;
    }

    public String getIncomePayType() {
        return income_pay_type;
    }

    public long getIncomeAmount() {
        return income_amount;
    }

    public BalanceInfo getBalancePayInfo() {
        return balance_pay_info;
    }

    public boolean isHasIncomePay() {
        return has_income_pay;
    }
}
