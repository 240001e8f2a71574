// Stand-in for the cashier SDK's (CJPay) front counter service interface, with the member its callers call; no
// implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayFrontCounterService {
    void startFrontCheckoutCounterActivity(Context context, String params);
}
