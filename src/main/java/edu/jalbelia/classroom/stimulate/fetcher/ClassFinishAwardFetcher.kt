/*
 * Declares a Retrofit GET call that sends the room ID as the room_id query parameter and yields
 * the award result as a coroutine Deferred.
 */
package edu.jalbelia.classroom.stimulate.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query

import edu.jalbelia.classroom.stimulate.model.AwardResult

import kotlinx.coroutines.Deferred

interface ClassFinishAwardFetcher {
    @GET("/ev/coin/v1/room_submit/")
    fun getClassFinishAwardAsync(@Query("room_id") roomID: String): Deferred<AwardResult>
}
