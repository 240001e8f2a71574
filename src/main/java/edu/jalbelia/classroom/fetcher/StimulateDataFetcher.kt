/*
 * Declares two form-encoded POST calls, one for a room's stimulate statistic and one for a paged
 * award rank list, each returning a Deferred for coroutine callers and marked with a retry count
 * of 2.
 */
package edu.jalbelia.classroom.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.jalbelia.classroom.core.entity.AwardRankList
import edu.jalbelia.classroom.core.entity.UserStimulateStatistic
import kotlinx.coroutines.Deferred

interface StimulateDataFetcher {

    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
    @Retry(count = 2)
    fun getRemoteAccountAsync(
            @Field("room_id")
            roomId: String
    ): Deferred<UserStimulateStatistic>

    /**
     * offset and count page the rank list; currency and dimension go out as form fields exactly as
     * given, with no defaults or checks here.
     */
    @FormUrlEncoded
    @POST("/classroom/stimulate/v1/get_award_rank/")
    @Retry(count = 2)
    fun getRemoteRankListAsync(
            @Field("room_id") roomId: String,
            @Field("currency") currency: Int,
            @Field("offset") offset: Int,
            @Field("count") count: Int,
            @Field("dimension") dimension: Int
    ): Deferred<AwardRankList>
}
