/*
 * Declares the HTTP endpoints for keeping a user's shipping addresses and for looking up the
 * shipment and transfer records of orders, in Retrofit's annotation style. The calls that change
 * data (add, modify and delete) are form-encoded POSTs, so their parameters travel as body fields.
 * The reads are GETs, and their parameters go into the query string. Each method returns b_2
 * parameterized by the response bean it decodes into. All eight endpoints carry the same Retry
 * annotation with value 2.
 */
package com.edu.android.daliketang.address.net;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.edu.android.daliketang.address.bean.response.AddAddressResponse;
import com.edu.android.daliketang.address.bean.response.AddressListResponse;
import com.edu.android.daliketang.pay.bean.response.ExpressDetailResponse;
import com.edu.android.daliketang.pay.bean.response.ExpressListResponse;
import com.edu.android.daliketang.pay.bean.response.TransferRecordResponse;
import com.edu.android.network.BaseResponse;
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry;

/**
 * Network API service for addresses.
 */
public interface IAddressApiService {

    /**
     * The keys the server sees are the names in the Field annotations, not the Java parameter
     * names. addAddress and modifyAddress send the same contact, region and default fields, so a
     * renamed form key has to change in both.
     */
    @FormUrlEncoded
    @POST(value = "/ev/me/v1/add_address/")
    @Retry(value = 2)
    b_2<AddAddressResponse> addAddress(@Field(value = "contact_name") String contactName,
                                         @Field(value = "contact_phone") String contactPhone,
                                         @Field(value = "province") String province,
                                         @Field(value = "city") String city,
                                         @Field(value = "district") String district,
                                         @Field(value = "town") String town,
                                         @Field(value = "address_detail") String addressDetail,
                                         @Field(value = "set_default") boolean setDefault);

    /**
     * Takes the address_id of an existing entry first, then the same fields as addAddress. The
     * result type is only a BaseResponse, so the updated address does not come back from this
     * call.
     */
    @FormUrlEncoded
    @POST(value = "/ev/me/v1/modify_address/")
    @Retry(value = 2)
    b_2<BaseResponse> modifyAddress(@Field(value = "address_id") String id,
                                      @Field(value = "contact_name") String contactName,
                                      @Field(value = "contact_phone") String contactPhone,
                                      @Field(value = "province") String province,
                                      @Field(value = "city") String city,
                                      @Field(value = "district") String district,
                                      @Field(value = "town") String town,
                                      @Field(value = "address_detail") String addressDetail,
                                      @Field(value = "set_default") boolean setDefault);

    /**
     * Pages through the list by offset and count, and both values are written into the query
     * string. offset is an int while count is a long.
     */
    @GET(value = "/ev/me/v1/address_list/")
    @Retry(value = 2)
    b_2<AddressListResponse> fetchAddressList(@Query(value = "offset") int offset,
                                                @Query(value = "count") long count);

    /**
     * Sends only the address_id, as a form field of a POST rather than as a query parameter.
     */
    @FormUrlEncoded
    @POST(value = "/ev/me/v1/delete_address/")
    @Retry(value = 2)
    b_2<BaseResponse> deleteAddressById(@Field(value = "address_id") String id);

    @GET(value = "/ev/me/v1/express_list/")
    @Retry(value = 2)
    b_2<ExpressListResponse> fetchExpressListByOrderId(@Query(value = "order_id") String orderId);

    /**
     * Needs both the sub-order id and the express id. The out_express_detail variant below is
     * keyed by the sub-order id alone, and both decode into ExpressDetailResponse.
     */
    @GET(value = "/ev/me/v1/express_detail/")
    @Retry(value = 2)
    b_2<ExpressDetailResponse> fetchExpressDetailBySubOrderId(@Query(value = "sub_order_id") String subOrderId, @Query(value = "express_id") String expressId);

    @GET(value = "/ev/me/v1/out_express_detail/")
    @Retry(value = 2)
    b_2<ExpressDetailResponse> fetchOutExpressDetailBySubOrderId(@Query(value = "sub_order_id") String subOrderId);

    /**
     * Lives under the trade path rather than the me path that every other endpoint here uses.
     */
    @GET(value = "/ev/trade/v1/get_transfer_record/")
    @Retry(value = 2)
    b_2<TransferRecordResponse> fetchTransferRecord(@Query(value = "order_id") String orderId);
}
