/*
 * Declares one GET call to the room_submit endpoint, passing room_id as a query parameter and
 * returning a Deferred ClassFinishAward to await.
 */
package com.edu.classroom.stimulate.common.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.stimulate.common.model.ClassFinishAward
import kotlinx.coroutines.Deferred

interface ClassFinishAwardFetcher {
    @GET("/ev/coin/v1/room_submit/")
    fun getClassFinishAwardAsync(@Query("room_id") roomId: String): Deferred<ClassFinishAward>
}
