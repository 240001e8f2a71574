/*
 * Declares the gold mall's GET endpoints, each answering with b_2<String>; the list calls page by
 * limit and offset, while the address list pages by offset and count and carries @Retry(2).
 */
package com.edu.flutter_biz.api;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

public interface GoldMallApiService {

    @GET("/ev/mall/v1/product_list/")
    b_2<String> productList(@Query("limit") int limit, @Query("offset") int offset);

    @GET("/ev/mall/v1/product_detail/")
    b_2<String> productDetail(@Query("product_id") String productId);

    @GET("/ev/mall/v1/exchange_records/")
    b_2<String> exchangeRecords(@Query("limit") int limit, @Query("offset") int offset);

    @Retry(2)
    @GET("/ev/me/v1/address_list/")
    b_2<String> fetchAddressList(@Query("offset") int offset, @Query("count") long count);
}
