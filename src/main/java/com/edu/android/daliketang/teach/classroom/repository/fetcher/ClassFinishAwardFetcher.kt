/*
 * Declares a Retrofit GET request to the room_submit coin endpoint, sending room_id as a query
 * parameter and returning a Deferred ClassFinishAward to await in a coroutine.
 */
package com.edu.android.daliketang.teach.classroom.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.stimulate.common.model.ClassFinishAward
import kotlinx.coroutines.Deferred

interface ClassFinishAwardFetcher {

    @GET("/ev/coin/v1/room_submit/")
    fun getClassFinishAwardAsync(
        @Query("room_id") roomId: String
    ) : Deferred<ClassFinishAward>

}
