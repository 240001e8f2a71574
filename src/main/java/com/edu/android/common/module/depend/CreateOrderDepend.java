/*
 * Callback-based order creation. A CreateOrderRequest is sent, and the callback gets either an
 * error code with a message or the PreOrderResponse.
 */
package com.edu.android.common.module.depend;

import com.edu.android.daliketang.pay.bean.response.PreOrderResponse;
import com.edu.android.daliketang.pay.net.request.CreateOrderRequest;

public interface CreateOrderDepend {

    void createOrder(CreateOrderRequest param, CreateOrderCallback callBack);

    interface CreateOrderCallback {
        void onCreateOrderError(int errCode, String errMsg);

        void onCreateOrderSuccess(PreOrderResponse preOrderResponse);
    }

}
