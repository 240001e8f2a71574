/*
 * Declares the HTTP call that fetches a room's class-finish award as a coroutine Deferred, which
 * the caller awaits.
 */
package com.edu.classroom.gold.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.stimulate.common.model.ClassFinishAward
import kotlinx.coroutines.Deferred

interface ClassFinishAwardFetcher {
    @GET("/ev/coin/v1/room_submit/")
    fun getClassFinishAwardAsync(@Query("room_id") roomId: String): Deferred<ClassFinishAward>
}
