/*
 * Retrofit GET call for a room's class-finish award, returned as a coroutine Deferred that yields
 * an AwardResult.
 */
package edu.jalbelia.classroom.stimulate.common.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import edu.jalbelia.classroom.stimulate.common.model.AwardResult
import kotlinx.coroutines.Deferred

interface ClassFinishAwardFetcher{
    @GET("/ev/coin/v1/room_submit/")
    fun getClassFinishAwardAsync(
            @Query("room_id") roomId: String
    ): Deferred<AwardResult>
}
