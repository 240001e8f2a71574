/*
 * Groups three POST endpoints of the stimulate service, each taking a request object as its body
 * and carrying a Retry(2) annotation. The award config call returns an RxJava Single, so callers
 * subscribe to it, while the statistic and rank calls return coroutine Deferred values that
 * callers await.
 */
package edu.jalbelia.classroom.stimulate.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST

import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.stimulate.GetAwardConfigRequest
import edu.drariza.stimulate.GetAwardConfigResponse
import edu.drariza.stimulate.GetAwardRankRequest
import edu.drariza.stimulate.GetAwardRankResponse
import edu.drariza.stimulate.GetUserStimulateStatisticRequest
import edu.drariza.stimulate.GetUserStimulateStatisticResponse

import io.reactivex.Single

import kotlinx.coroutines.Deferred

interface StimulateDataFetcher {
    @POST("/classroom/stimulate/v1/get_award_config/")
    @Retry(2)
    fun getAwardConfig(@Body req: GetAwardConfigRequest): Single<GetAwardConfigResponse>

    @POST("/classroom/stimulate/v1/get_user_stimulate_statistic/")
    @Retry(2)
    fun getRemoteAccount(@Body request: GetUserStimulateStatisticRequest): Deferred<GetUserStimulateStatisticResponse>

    /**
     * Same path and request and response types as GoldRankListFetcher.getRemoteRankList.
     */
    @POST("/classroom/stimulate/v1/get_award_rank/")
    @Retry(2)
    fun getRemoteRankList(@Body request: GetAwardRankRequest): Deferred<GetAwardRankResponse>
}
