// Stand-in for the cashier SDK (CJPay) entry. No payment service is reached: execute() opens no cashier and
// answers the observer unpaid (canceled), with the order's request params in the callback info. Only a test's
// own call to answerForTest may set another answer, such as paid.
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private Context context;
    private String aid;
    private String did;
    private Map<String, String> riskInfoParams;
    private Map<String, String> requestParams;
    private TTCJPayObserver observer;
    private TTCJPayMonitor monitor;
    private boolean initialized;
    private Integer testAnswerCode;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        this.did = did;
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> riskInfoParams) {
        this.riskInfoParams = riskInfoParams;
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    public TTCJPayUtils setMonitor(TTCJPayMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Test hook: the code that the next execute() answers with (TTCJPayResult.CODE_PAID for paid). */
    public static void answerForTest(int code) {
        INSTANCE.testAnswerCode = code;
    }

    public void execute() {
        TTCJPayObserver target = observer;
        if (target == null) {
            return;
        }
        int code = testAnswerCode != null ? testAnswerCode : TTCJPayResult.CODE_CANCELED;
        testAnswerCode = null;
        Map<String, String> info = new HashMap<>();
        if (requestParams != null) {
            info.putAll(requestParams);
        }
        target.onPayCallback(new TTCJPayResult(code, info));
    }

    public void releaseAll() {
        context = null;
        observer = null;
        requestParams = null;
        riskInfoParams = null;
    }
}
