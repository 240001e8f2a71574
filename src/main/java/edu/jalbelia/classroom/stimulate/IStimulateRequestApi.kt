/*
 * Declares the Retrofit form-encoded POST endpoints for a room's stimulate statistics and award
 * ranks, each returning the raw response body as an Observable<String> for callers to parse.
 */
package edu.jalbelia.classroom.stimulate

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import io.reactivex.Observable

interface IStimulateRequestApi {

    @Retry(2)
    @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
    @FormUrlEncoded
    fun getRemoteAccountAsync(@Field("room_id") roomId: String
    ): Observable<String>

    /**
     * offset and count page through the rank list; all five fields are sent form-encoded under the
     * names shown.
     */
    @Retry(2)
    @POST("/classroom/stimulate/v1/get_award_rank/")
    @FormUrlEncoded
    fun getRemoteRankListAsync(@Field("room_id") roomId: String,
                               @Field("currency") currency: Int,
                               @Field("offset") offset: Int,
                               @Field("count") count: Int,
                               @Field("dimension") dimension: Int
    ): Observable<String>

    /**
     * Takes the same five fields as getRemoteRankListAsync and differs only in the endpoint path.
     */
    @Retry(2)
    @POST("/classroom/stimulate/v1/get_award_rank_by_time/")
    @FormUrlEncoded
    fun getRemoteRankListByTimeAsync(@Field("room_id") roomId: String,
                               @Field("currency") currency: Int,
                               @Field("offset") offset: Int,
                               @Field("count") count: Int,
                               @Field("dimension") dimension: Int
    ): Observable<String>

    /**
     * An empty named companion, which gives the interface a target for companion extension
     * functions.
     */
    companion object Holder
}
