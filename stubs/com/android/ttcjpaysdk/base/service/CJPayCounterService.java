// Stand-in for the cashier SDK's (CJPay) counter, the pay service (billing, which is not rebuilt): no cashier page
// opens and nothing is paid. Every payment answers unpaid (104, cancelled) through the SDK's PayManager, with the
// order's pay params as the callback info; only a test's own call (TTCJPayUtils.answerForTest) sets the next
// answer, such as paid (0).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import com.android.ttcjpaysdk.base.PayManager;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

public class CJPayCounterService implements ICJPayCounterService {
    private static Integer testAnswerCode;

    /** Test hook: the code that the next payment answers with. */
    public static void answerForTest(int code) {
        testAnswerCode = code;
    }

    @Override
    public void startCJPayCheckoutCounterActivity(Context context) {
        int code = testAnswerCode != null ? testAnswerCode : TTCJPayResult.CODE_CANCELED;
        testAnswerCode = null;
        PayManager payManager = PayManager.getInstance();
        payManager.setResultCode(code);
        payManager.setPayResultInfo(payManager.getMerchantParams());
        payManager.finishPay();
    }
}
