/*
 * Declares two form-encoded POST calls, each keyed by room_id and envelope_id, each annotated
 * @Retry(2) and each returning a Single.
 */
package com.edu.classroom.teach.provider.apiservice

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.teach.entity.EnvelopeReceiveResult
import com.edu.classroom.teach.entity.EnvelopeResult
import io.reactivex.Single

interface EnvelopeDataFetcher {
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/envelope/v1/receive/")
    fun envelopeReceive(
        @Field("room_id") roomId: String,
        @Field("envelope_id") envelopeId: String
    ): Single<EnvelopeReceiveResult>

    /**
     * This call takes the same two fields as envelopeReceive; only the endpoint path and the
     * result type differ.
     */
    @Retry(2)
    @FormUrlEncoded
    @POST("/ev/envelope/v1/user_record/")
    fun envelopeUserRecord(
        @Field("room_id") roomId: String,
        @Field("envelope_id") envelopeId: String
    ): Single<EnvelopeResult>

}
