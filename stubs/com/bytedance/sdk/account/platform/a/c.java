// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform.a;

import com.bytedance.sdk.account.platform.api.d;
import com.bytedance.sdk.account.platform.CarrierLoginService;

/** The SDK's service registry: the carrier login service is the one it holds. */
public class c {
    private static final CarrierLoginService CARRIER = new CarrierLoginService();

    @SuppressWarnings("unchecked")
    public static <T> T a(Class<T> service) {
        return service == d.class ? (T) CARRIER : null;
    }
}
