// Stand-in for the cashier SDK's (CJPay) H5 cashier service; no implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

public interface ICJPayH5Service {
    void openH5(Context context, String url, String title, String screenType, JSONObject params, JSONObject otherParams);

    void openH5CashDesk(Context context, String url, JSONObject params, JSONObject otherParams, int type, String token);

    /** Another version's form, with the offline flag and the source it carries; it opens the same cashier. */
    default void openH5CashDesk(Context context, String url, JSONObject params, JSONObject otherParams, int type,
                                String token, String source) {
        openH5CashDesk(context, url, params, otherParams, type, token);
    }
}
