/*
 * Payment contract. pay takes an Activity, a confirm order request, a pay type and a callback. The
 * callback reports cancel, an error, or success and failure, each of the last two with the pay
 * result and the order detail.
 */
package com.edu.android.common.module.depend;

import android.app.Activity;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest;

public interface PayDepend {

    void pay(Activity activity, CreateConfirmOrderRequest createConfirmOrderRequest,int payType,PayCallback payCallback );

    interface PayCallback {
        void onPayCancel();

        void onPaySuccess(TTCJPayResult result, OrderDetail orderDetail);

        void onPayError(Throwable e);

        void onPayFailed(TTCJPayResult result, OrderDetail orderDetail);
    }
}
