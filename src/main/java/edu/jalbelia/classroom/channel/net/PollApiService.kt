/*
 * Declares three HTTP calls for fetching channel messages, each taking its target URL at call time
 * and emitting one raw response of type g through a Single. The two form-encoded POST polls send
 * the same cursor, ack, timing and identity fields, and the general poll also sends region entries
 * and a monitor header. A GET fetches gap data.
 */
package edu.jalbelia.classroom.channel.net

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
     * Region map entries become extra form fields beside the named ones, while monitor is sent as
     * a request header, not a form field.
     */
    @FormUrlEncoded
    @POST
    fun pollGeneralMessages(
            @Url url: String,
            @Field("cursor") cursor: String?,
            @Field("ack_ids") ackIds: String?,
            @Field("fetch_time") fetchTime: Long,
            @Field("identity") identity: String?,
            @Field("last_rtt") rtt: Long,
            @Field("internal_ext") internalExt: String?,
            @FieldMap region: Map<String, String>?,
            @Header("monitor") monitor: Int,
            @Field("resp_content_type") respContentType: String): Single<g>

    @FormUrlEncoded
    @POST
    fun pollEmergentMessages(
            @Url url: String,
            @Field("cursor") cursor: String?,
            @Field("ack_ids") ackIds: String?,
            @Field("fetch_time") fetchTime: Long,
            @Field("identity") identity: String?,
            @Field("last_rtt") rtt: Long,
            @Field("internal_ext") internalExt: String?,
            @Field("resp_content_type") respContentType: String): Single<g>

    /**
     * The content type goes in the query string here, because a GET has no form body to carry it.
     */
    @GET
    fun fetchGapData(@Url url: String, @Query("resp_content_type") respContentType: String): Single<g>

}
