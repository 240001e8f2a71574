/*
 * Declares three refund calls for the network layer, each a POST returning an RxJava Single and
 * marked @Retry(2). refundInfo and refundDetail send order_id and sub_order_id as form fields,
 * while confirmRefund sends a ConfirmRefundRequest and gets back a plain BaseResponse.
 */
package com.edu.android.daliketang.pay.provider;

import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.daliketang.pay.entity.request.ConfirmRefundRequest;
import com.edu.android.daliketang.pay.entity.response.RefundDetailResponse;
import com.edu.android.daliketang.pay.entity.response.RefundInfoResponse;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

import io.reactivex.Single;

public interface IPayApiService {
    @FormUrlEncoded
    @POST("/ev/trade/v1/get_refund_info/")
    @Retry(2)
    Single<RefundInfoResponse> refundInfo(@Field("order_id") String orderId, @Field("sub_order_id") String subOrderId);

    @FormUrlEncoded
    @POST("/ev/trade/v1/get_refund_detail/")
    @Retry(2)
    Single<RefundDetailResponse> refundDetail(@Field("order_id") String orderId, @Field("sub_order_id") String subOrderId);

    /**
     * Not form-encoded like the two calls above, because the whole request object travels as the
     * body.
     */
    @POST("/ev/trade/v1/confirm_refund/")
    @Retry(2)
    Single<BaseResponse> confirmRefund(@Body ConfirmRefundRequest confirmRefundRequest);
}
