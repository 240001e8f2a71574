// Stand-in for the cashier SDK's (CJPay) H5 cashier service; no implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

public interface ICJPayH5Service {
    void openH5(Context context, String url, String title, String screenType, JSONObject params, JSONObject otherParams);

    void openH5CashDesk(Context context, String url, JSONObject params, JSONObject otherParams, int type, String token);
}
