// Stand-in for the cashier SDK's (CJPay) WeChat pay result entry, the activity WeChat returns to after a payment.
// No WeChat app or cashier service is reached here (the cashier stand-in answers unpaid), so the entry hands no
// result on and closes at once.
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.os.Bundle;

public class a_2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
