/*
 * Starts the create-order-and-pay flow for a confirmed order and relays its outcome to the
 * caller's PayCallback. It first records pay step 1109 for the given app id, then hands the
 * activity, request and app id to PayUtils.createOrderAndPay with an adapter. The adapter forwards
 * failure, error and success unchanged, but maps onResponse to onPayCancel. It skips every call
 * when the callback is null.
 */
package com.edu.android.daliketang.pay;

import android.app.Activity;

import androidx.annotation.Keep;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;
import com.edu.android.common.module.depend.PayDepend;
import com.edu.android.daliketang.pay.bean.OrderDetail;
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest;
import com.edu.android.daliketang.pay.util.PayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 课程下单支付接口
 **/
@Keep
public class PayV2DependImpl implements PayDepend {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(final Activity activity, CreateConfirmOrderRequest confirmOrderRequest, final int appId, final PayCallback callback) {
        // If PatchProxy reports the call as supported, the method returns before any step is
        // reported or any order is created.
        if (PatchProxy.proxy(new Object[]{activity, confirmOrderRequest, appId, callback}, this, changeQuickRedirect, false, 13265).isSupported) return;
        PayUtils.reportPayStep(1109, appId);
        // Each adapter method runs its own PatchProxy check with its own id, then forwards to
        // callback only if callback is not null.
        PayUtils.createOrderAndPay(activity, confirmOrderRequest, appId, new PayUtils.PayCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13266).isSupported) return;
                if  (callback != null) {
                    callback.onPayCancel();
                }
            }

            @Override
            public void onPayError(Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13267).isSupported) return;
                if  (callback != null) {
                    callback.onPayError(throwable);
                }
            }

            @Override
            public void onPaySuccess(TTCJPayResult result, OrderDetail order) {
                if (PatchProxy.proxy(new Object[]{result, order}, this, changeQuickRedirect, false, 13268).isSupported) return;
                if  (callback != null) {
                    callback.onPaySuccess(result, order);
                }
            }

            @Override
            public void onPayFailed(TTCJPayResult result, OrderDetail order) {
                if (PatchProxy.proxy(new Object[]{result, order}, this, changeQuickRedirect, false, 13269).isSupported) return;
                if  (callback != null) {
                    callback.onPayFailed(result, order);
                }
            }
        });
    }
}
