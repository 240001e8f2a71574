// Stand-in for the cashier SDK's (CJPay) trade create answer: the cashier UI reads only its data.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.JsonSerializable;

public class CounterResponse implements JsonSerializable {
    public CounterInfo data = new CounterInfo();
}
