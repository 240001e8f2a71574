// Stand-in for the cashier SDK's (CJPay) bank card list service interface, with the member its callers call; no
// implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayFrontMyBankCardService {
    void startFrontMyBankCard(Context context);
}
