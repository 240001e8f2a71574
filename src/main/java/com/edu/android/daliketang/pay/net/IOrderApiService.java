/*
 * Declares the HTTP calls for orders, coupons, a recommended phone number and class transfers as
 * annotated interface methods that a Retrofit-style client turns into requests. Five methods send
 * form-encoded fields: order list, order detail, cancel, status and after-purchase data. The
 * parameterless GET for a recommended phone sends nothing. Every other method posts an object from
 * the request package as the body. The first thirteen methods return b_2 of their response type
 * and the last four return RxJava Single, so callers handle two result styles. All methods carry
 * @Retry(2) except queryOrderStatusById and fetchPreCourse.
 */
package com.edu.android.daliketang.pay.net;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.edu.android.daliketang.pay.bean.CouponInfo;
import com.edu.android.daliketang.pay.bean.response.CheckoutProductResponse;
import com.edu.android.daliketang.pay.bean.response.CouponAllResponse;
import com.edu.android.daliketang.pay.bean.response.CreateConfirmOrderResponse;
import com.edu.android.daliketang.pay.bean.response.OrderDetailResponse;
import com.edu.android.daliketang.pay.bean.response.OrderListResponse;
import com.edu.android.daliketang.pay.bean.response.PayOrderResponse;
import com.edu.android.daliketang.pay.bean.response.PreCourseResponse;
import com.edu.android.daliketang.pay.bean.response.PreOrderResponse;
import com.edu.android.daliketang.pay.bean.response.RecommendedPhoneResponse;
import com.edu.android.daliketang.pay.bean.response.TransferCheckBankeResponse;
import com.edu.android.daliketang.pay.bean.response.TransferCourseV2Response;
import com.edu.android.daliketang.pay.bean.response.TransferListV2Response;
import com.edu.android.daliketang.pay.net.request.CheckoutProductRequest;
import com.edu.android.daliketang.pay.net.request.CouponAllRequest;
import com.edu.android.daliketang.pay.net.request.CouponMineRequest;
import com.edu.android.daliketang.pay.net.request.CreateConfirmOrderRequest;
import com.edu.android.daliketang.pay.net.request.CreateOrderRequest;
import com.edu.android.daliketang.pay.net.request.PayOrderRequest;
import com.edu.android.daliketang.pay.net.request.TransferCourseV2Request;
import com.edu.android.daliketang.pay.net.request.TransferListV2Request;
import com.edu.android.daliketang.pay.net.request.UpdateOrderAddressRequest;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

import io.reactivex.Single;

public interface IOrderApiService {

    /**
     * 获取用户的订单列表
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/trade/v1/order_list/")
    b_2<OrderListResponse> fetchOrderList(@Field("offset") int offset, @Field("count") long count);
    /**
     * 获取用户的订单详情
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/trade/v1/order_detail/")
    b_2<OrderDetailResponse> fetchOrderDetailByOrderId(@Field("order_id")String orderId);


    /**
     * 取消订单
     * @param orderId 订单id
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/trade/v1/cancel_order/")
    b_2<BaseResponse> cancelOrderById(@Field("order_id")String orderId);
    /**
     * 查询订单状态
     */
    @FormUrlEncoded
    @POST("/ev/trade/v1/order_status/")
    b_2<OrderDetailResponse> queryOrderStatusById(@Field("order_id")String orderId);

    /**
     * 获取下单前的辅助信息
     */
    @Retry(2)
    @POST("/ev/trade/v1/checkout_product/")
    b_2<CheckoutProductResponse> checkoutProduct(@Body CheckoutProductRequest productRequest);

    /**
     * 支付返回页面数据
     */
    @FormUrlEncoded
    @POST("/ev/mine/v1/after_purchase/")
    b_2<PreCourseResponse> fetchPreCourse(@Field("banji_id")String banjiId, @Field("order_id") String orderId);


    /**
     * 创建订单
     */
    @Retry(2)
    @POST("/ev/trade/v2/create_order/")
    b_2<PreOrderResponse> createOrder(@Body CreateOrderRequest orderRequest);

    /**
     * 下单
     */
    @Retry(2)
    @POST("/ev/trade/v1/pay_order/")
    b_2<PayOrderResponse> payOrder(@Body PayOrderRequest orderRequest);

    /**
     * 获取优惠券列表
     */
    @Retry(2)
    @POST("/ev/coupon/v1/mine/")
    b_2<CouponInfo> fetchMine(@Body CouponMineRequest request);

    @Retry(2)
    @POST("/ev/coupon/v1/mine/")
    b_2<String> fetchMine2(@Body CouponMineRequest request);

    /**
     * 查询可用优惠券
     */
    @Retry(2)
    @POST("/ev/coupon/v1/order_all/")
    b_2<CouponAllResponse> fetchValidCoupons(@Body CouponAllRequest request);

    /**
     * 获取推荐的手机号码
     */
    @Retry(2)
    @GET("/ev/me/v1/get_recommended_phone/")
    b_2<RecommendedPhoneResponse> getRecommendedPhone();

    /**
     * 更新订单地址
     */
    @Retry(2)
    @POST("/ev/trade/v1/update_order_address/")
    b_2<BaseResponse> updateOrderAddress(@Body UpdateOrderAddressRequest request);

    /**
     * 创建确认订单
     */
    @Retry(2)
    @POST("/ev/trade/v2/create_confirm_order/")
    Single<CreateConfirmOrderResponse> createConfirmOrder(@Body CreateConfirmOrderRequest confirmRequest);

    /**
     * 获取调班列表
     */
    @Retry(2)
    @POST("/ev/trade/v2/get_transfer_list/")
    Single<TransferListV2Response> getTransferList(@Body TransferListV2Request transferListV2Request);

    /**
     * 调班鉴权
     */
    @Retry(2)
    @POST("/ev/trade/v1/check_banke/")
    Single<TransferCheckBankeResponse> transferCheckBanke(@Body TransferCourseV2Request transferCourseV2Request);

    /**
     * 调班
     */
    @Retry(2)
    @POST("/ev/trade/v2/transfer_class/")
    Single<TransferCourseV2Response> transferClass(@Body TransferCourseV2Request transferCourseV2Request);



}
