// Stand-in for the cashier SDK's (CJPay) fingerprint pay service interface, with the member its callers call; no
// implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFingerprintService {
    void release();
}
