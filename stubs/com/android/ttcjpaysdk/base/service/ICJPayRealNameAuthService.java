// Stand-in for the cashier SDK's (CJPay) real-name authentication service interface, with the member its callers
// call; no implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback;

public interface ICJPayRealNameAuthService {
    void startCJPayRealNameAuthActivity(Activity activity, String params, String source, TTCJPayRealNameAuthCallback callback);
}
