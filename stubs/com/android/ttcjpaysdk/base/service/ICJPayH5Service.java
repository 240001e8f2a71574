// Stand-in for the cashier SDK's (CJPay) H5 cashier service; no implementation exists (see CJPayServiceManager).
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;
import android.content.Context;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;

import org.json.JSONException;
import org.json.JSONObject;

public interface ICJPayH5Service {
    void openH5(Context context, String url, String title, String screenType, JSONObject params, JSONObject otherParams);

    void openH5CashDesk(Context context, String url, JSONObject params, JSONObject otherParams, int type, String token);

    /** The facade's form, its params as JSON text (typed Object so that null params pick the JSON form); it opens the same page. */
    default void openH5(Context context, String url, String title, String screenType, Object params, Object otherParams) {
        JSONObject paramsJson = null;
        JSONObject otherParamsJson = null;
        try {
            paramsJson = params == null || params.toString().isEmpty() ? null : new JSONObject(params.toString());
            otherParamsJson = otherParams == null || otherParams.toString().isEmpty() ? null : new JSONObject(otherParams.toString());
        } catch (JSONException e) {
            // text that is no JSON object is passed as none
        }
        openH5(context, url, title, screenType, paramsJson, otherParamsJson);
    }

    /** Another version's form, with the offline flag and the source it carries; it opens the same cashier. */
    default void openH5CashDesk(Context context, String url, JSONObject params, JSONObject otherParams, int type,
                                String token, String source) {
        openH5CashDesk(context, url, params, otherParams, type, token);
    }

    /** The facade's form, with the host's extra params beside the order's; it opens the same cashier. */
    default void openH5CashDesk(Context context, String url, JSONObject params, JSONObject otherParams,
                                JSONObject extraParams, int type, String token, String source) {
        openH5CashDesk(context, url, params, otherParams, type, token);
    }

    void openH5ModalView(Context context, String url, int height, boolean cancelable, String title, int style);

    void openH5SetPassword(Activity activity, String merchantId, String appId, String source,
                           TTCJPayRealNamePasswordCallback callback);
}
