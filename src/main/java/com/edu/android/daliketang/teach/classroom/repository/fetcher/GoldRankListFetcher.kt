/*
 * Declares a Retrofit GET request for a room's coin rank list, returned as a Deferred
 * CoinRankResponse.
 */
package com.edu.android.daliketang.teach.classroom.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.gold.api.model.CoinRankResponse
import kotlinx.coroutines.Deferred

interface GoldRankListFetcher {
    /**
     * The classId argument is sent as room_id, and Kotlin callers who omit paging get the first 30
     * entries from offset 0.
     */
    @GET("/ev/coin/v1/rank_list/")
    fun getRemoteRankList(@Query("room_id") classId: String,
                          @Query("coin_type") coinType: Int,
                          @Query("limit") limit: Int = 30,
                          @Query("offset") offset: Int = 0) : Deferred<CoinRankResponse>
}
