// Stand-in for the cashier SDK's (CJPay) real-name authentication callback: what a host hands the facade to hear that page's
// answer. No member of it is called.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface TTCJPayRealNameAuthCallback {
}
