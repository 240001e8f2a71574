/*
 * Declares an HTTP interface for message polling, with two form-encoded POST calls and one GET
 * call for gap data. Both POST calls send a cursor, acknowledgement ids, fetch time, identity,
 * last round-trip time and an extension string. Each call returns a single-value Rx stream.
 */
package com.edu.classroom.channel.net

import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Header
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.retrofit2.http.Url
import io.reactivex.Single

interface PollApiService {
    /**
     * Unlike the emergent call, this one also merges any custom form fields and sends an integer
     * in the monitor request header.
     */
    @FormUrlEncoded
    @POST
    fun pollGeneralMessages(
            @Url url: String,
            @Field("cursor") cursor: String?,
            @Field("ack_ids") msgIds: String?,
            @Field("fetch_time") fetchTime: Long,
            @Field("identity") identity: String?,
            @Field("last_rtt") rtt: Long,
            @Field("internal_ext") extra: String?,
            @FieldMap customParam: Map<String, String>?,
            @Header("monitor") networkAccessType: Int,
            @Field("resp_content_type") responseContentType: String
    ): Single<g>

    @FormUrlEncoded
    @POST
    fun pollEmergentMessages(
            @Url url: String,
            @Field("cursor") cursor: String?,
            @Field("ack_ids") msgIds: String?,
            @Field("fetch_time") fetchTime: Long,
            @Field("identity") identity: String?,
            @Field("last_rtt") rtt: Long,
            @Field("internal_ext") extra: String?,
            @Field("resp_content_type") responseContentType: String
    ): Single<g>

    /**
     * The content type goes in the query string, because a GET has no form body.
     */
    @GET
    fun fetchGapData(@Url url: String, @Query("resp_content_type") content_type: String): Single<g>

}
