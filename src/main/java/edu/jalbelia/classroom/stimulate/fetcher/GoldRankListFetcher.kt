/*
 * Declares a Retrofit POST call that sends a GetAwardRankRequest as the request body and yields
 * the rank response as a Deferred.
 */
package edu.jalbelia.classroom.stimulate.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST

import edu.drariza.stimulate.GetAwardRankRequest
import edu.drariza.stimulate.GetAwardRankResponse

import kotlinx.coroutines.Deferred

interface GoldRankListFetcher {
    @POST("/classroom/stimulate/v1/get_award_rank/")
    fun getRemoteRankList(@Body request: GetAwardRankRequest): Deferred<GetAwardRankResponse>
}
