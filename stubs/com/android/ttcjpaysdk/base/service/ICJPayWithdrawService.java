// Stand-in for the cashier SDK's (CJPay) withdraw service interface, with the member its callers call; no
// implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayWithdrawService {
    void startCJPayWithdrawActivity(Context context);
}
