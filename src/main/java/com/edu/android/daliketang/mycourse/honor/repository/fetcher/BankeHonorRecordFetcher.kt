/*
 * Declares the form-encoded POST for one page of honor records. It sends banke_id, honor_type,
 * offset and limit as form fields, and the Kotlin name offSet maps to the field offset.
 */
package com.edu.android.daliketang.mycourse.honor.repository.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.mycourse.honor.repository.model.BankeHonorRecordResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface BankeHonorRecordFetcher {

    @FormUrlEncoded
    @POST("/ev/mine/v1/banke_honor_record/")
    @Retry(2)
    fun getHonorRecord(
        @Field("banke_id") bankeId: String,
        @Field("honor_type") honorType: Int,
        @Field("offset") offSet: Int,
        @Field("limit") limit: Int
    ): Single<BankeHonorRecordResponse>
}
