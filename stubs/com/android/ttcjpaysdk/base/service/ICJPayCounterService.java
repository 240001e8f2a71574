// Stand-in for the cashier SDK's (CJPay) counter service interface, the native cashier's entry, with the member
// its callers call.
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayCounterService {
    void startCJPayCheckoutCounterActivity(Context context);
}
