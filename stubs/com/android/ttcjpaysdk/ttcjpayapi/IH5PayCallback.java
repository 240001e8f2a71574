// Stand-in for the cashier SDK's H5 pay callback: PayManager hands it the H5 result code and message.
package com.android.ttcjpaysdk.ttcjpayapi;

public interface IH5PayCallback {
    void onResult(int code, String msg);
}
