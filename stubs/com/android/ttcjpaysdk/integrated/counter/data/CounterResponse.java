// Stand-in for the cashier SDK's (CJPay) trade create answer: the cashier UI reads only its data.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CounterResponse implements JsonSerializable {
    public CounterInfo data = new CounterInfo();
    /** whether the trade may be paid from the user's income */
    public boolean has_income_pay;

    public boolean isHasIncomePay() {
        return has_income_pay;
    }
}
