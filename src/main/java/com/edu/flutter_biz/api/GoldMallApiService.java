package com.edu.flutter_biz.api;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

public interface GoldMallApiService {

    /**
     * The mall list endpoints page by limit and offset, and every response comes back as a raw
     * string.
     */
    @GET(a = "/ev/mall/v1/product_list/")
    b_2<String> productList(@Query(a = "limit") int limit, @Query(a = "offset") int offset);

    @GET(a = "/ev/mall/v1/product_detail/")
    b_2<String> productDetail(@Query(a = "product_id") String productId);

    @GET(a = "/ev/mall/v1/exchange_records/")
    b_2<String> exchangeRecords(@Query(a = "limit") int limit, @Query(a = "offset") int offset);

    @Retry(2)
    @GET(a = "/ev/me/v1/address_list/")
    b_2<String> fetchAddressList(@Query(a = "offset") int offset, @Query(a = "count") long count);
}
