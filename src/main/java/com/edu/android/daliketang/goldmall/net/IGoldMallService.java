/*
 * Declares the HTTP endpoints the gold mall code calls: product detail, product list, exchange
 * records, wallet payment and the address list. Each method binds a path through Retrofit-style
 * annotations. Query parameters are appended to the URL, and the payment request is serialized as
 * the body.
 */
package com.edu.android.daliketang.goldmall.net;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.daliketang.goldmall.net.request.MallWalletPayRequest;
import com.edu.android.daliketang.goldmall.net.response.AddressListResponse2;
import com.edu.android.daliketang.goldmall.net.response.MallV1ExchangeRecordsResponse;
import com.edu.android.daliketang.goldmall.net.response.MallV1ProductDetailResponse;
import com.edu.android.daliketang.goldmall.net.response.MallV1ProductListResponse;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

public interface IGoldMallService {

    @GET("/ev/mall/v1/product_detail/")
    b_2<MallV1ProductDetailResponse> productDetail(@Query(value = "product_id") String productId);

    /**
     * Paging uses limit and offset. With limit 20, offset 40 asks for the third page of twenty.
     */
    @GET("/ev/mall/v1/product_list/")
    b_2<MallV1ProductListResponse> productList(@Query("limit") int limit, @Query("offset") int offset);

    @GET("/ev/mall/v1/exchange_records/")
    b_2<MallV1ExchangeRecordsResponse> exchangeRecords(@Query("limit") int limit, @Query("offset") int offset);

    /**
     * The body is converted from MallWalletPayRequest, so its JSON keys come from that class's
     * SerializedName annotations.
     */
    @POST("/ev/trade/v1/wallet_pay/")
    @Retry(2)
    b_2<BaseResponse> walletPay(@Body MallWalletPayRequest request);

    @GET("/ev/me/v1/address_list/")
    @Retry(2)
    b_2<AddressListResponse2> fetchAddressList(@Query("offset")int offset, @Query("count")long count);

}
