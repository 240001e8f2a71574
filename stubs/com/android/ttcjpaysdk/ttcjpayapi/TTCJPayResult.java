// Stand-in for the cashier SDK's pay result (a code and the cashier's callback info). 0 means paid.
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public class TTCJPayResult {
    public static final int CODE_PAID = 0;
    public static final int CODE_CANCELED = 104;

    private int code;
    private Map<String, String> callBackInfo;

    public TTCJPayResult() {
    }

    public TTCJPayResult(int code, Map<String, String> callBackInfo) {
        this.code = code;
        this.callBackInfo = callBackInfo;
    }

    public int getCode() {
        return code;
    }

    public TTCJPayResult setCode(int code) {
        this.code = code;
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public TTCJPayResult setCallBackInfo(Map<String, String> callBackInfo) {
        this.callBackInfo = callBackInfo;
        return this;
    }
}
