// Stand-in for the cashier SDK (CJPay) entry. Its settings go to the SDK's PayManager (context, app and device id,
// the order's pay params as merchant params, the observer and monitor; init is its initSdk); execute() starts the
// SDK's counter service, whose stand-in pays nothing and answers the observer unpaid (cancelled) through
// PayManager. Only a test's own call to answerForTest may set another answer, such as paid.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

import com.android.ttcjpaysdk.base.PayManager;
import com.android.ttcjpaysdk.base.service.CJPayCounterService;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;

import java.util.Map;

public class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private Map<String, String> riskInfoParams;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setContext(Context context) {
        PayManager.getInstance().setContext(context);
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        PayManager.getInstance().setAppId(aid);
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        PayManager.getInstance().setDeviceId(did);
        return this;
    }

    public Map<String, String> getRiskInfoParams() {
        return riskInfoParams;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> riskInfoParams) {
        this.riskInfoParams = riskInfoParams;
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> requestParams) {
        PayManager.getInstance().setMerchantParams(requestParams);
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        PayManager.getInstance().setObserver(observer);
        return this;
    }

    public TTCJPayUtils setMonitor(TTCJPayMonitor monitor) {
        PayManager.getInstance().setMonitor(monitor);
        return this;
    }

    public void init() {
        PayManager.getInstance().initSdk();
    }

    /** Test hook: the code that the next payment answers with (TTCJPayResult.CODE_PAID for paid). */
    public static void answerForTest(int code) {
        CJPayCounterService.answerForTest(code);
    }

    public void execute() {
        ICJPayCounterService service = CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class);
        if (service != null) {
            service.startCJPayCheckoutCounterActivity(PayManager.getInstance().getActivityContext());
        }
    }

    public void releaseAll() {
        riskInfoParams = null;
        PayManager.getInstance().reset();
    }
}
