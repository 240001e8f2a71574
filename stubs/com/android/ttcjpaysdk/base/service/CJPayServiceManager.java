// Stand-in for the cashier SDK's (CJPay) service registry. Of the SDK's pay services (H5 cashier, counter,
// recharge, ...) only the counter is registered, as a stand-in that answers unpaid (CJPayCounterService); every
// other lookup answers null and opens nothing.
package com.android.ttcjpaysdk.base.service;

public class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();

    private final ICJPayCounterService counterService = new CJPayCounterService();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getIService(Class<T> cls) {
        return cls == ICJPayCounterService.class ? cls.cast(counterService) : null;
    }
}
