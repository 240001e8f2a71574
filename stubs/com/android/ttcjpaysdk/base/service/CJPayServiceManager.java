// Stand-in for the cashier SDK's (CJPay) service registry. The SDK's pay services (H5 cashier, counter,
// recharge, ...) are not rebuilt and none is registered, so every lookup answers null and no payment is opened.
package com.android.ttcjpaysdk.base.service;

public class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getIService(Class<T> cls) {
        return null;
    }
}
