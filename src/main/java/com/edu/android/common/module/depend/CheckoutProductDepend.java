/*
 * Callback-based product checkout. A CheckoutProductRequest goes in, and the callback reports an
 * error number with tips text, a successful response, or a response that asks for a retry.
 */
package com.edu.android.common.module.depend;

import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse;
import com.edu.android.daliketang.pay.net.request.CheckoutProductRequest;

public interface CheckoutProductDepend {

    void checkoutProduct(CheckoutProductRequest param, CheckoutProductCallback callback);

    interface CheckoutProductCallback {
        void onCheckoutError(int errNo, String errTips);

        void onCheckoutSuccess(CheckoutProductResponse checkoutProductResponse);

        void onCheckoutRetry(CheckoutProductResponse checkoutProductResponse);
    }

}
