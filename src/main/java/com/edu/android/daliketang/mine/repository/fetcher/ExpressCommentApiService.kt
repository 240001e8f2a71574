/*
 * Declares the two evaluation endpoints: a JSON-body submission and a form-encoded lookup of one
 * sub-order's record.
 */
package com.edu.android.daliketang.mine.repository.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.edu.android.base.comment.provider.SubmitCommentRequestV3
import com.edu.android.daliketang.mine.repository.bean.SubOrderRecord
import com.edu.android.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import io.reactivex.Single

interface ExpressCommentApiService {
    /**
     * The request object is serialized as the body with a fixed ReqFormat header, and only the
     * common BaseResponse fields come back.
     */
    @Headers("ReqFormat: 1")
    @Retry(2)
    @POST("/ev/evaluation/v3/submit_evaluation/")
    fun submitCommentV3(@Body request: SubmitCommentRequestV3): Single<BaseResponse>

    @Retry(2)
    @POST("/ev/evaluation/v3/get_sub_order_record/")
    @FormUrlEncoded
    fun getExpressSubOrderRecord(@Field("sub_order_id") order_id: String): Single<SubOrderRecord>
}
