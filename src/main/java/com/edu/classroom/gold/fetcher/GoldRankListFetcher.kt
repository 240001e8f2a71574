/*
 * Declares the paged HTTP call for a room's coin rank list, one coin type at a time.
 */
package com.edu.classroom.gold.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.gold.api.model.CoinRankResponse
import kotlinx.coroutines.Deferred

interface GoldRankListFetcher {
    /**
     * Without explicit paging, the first 30 entries from offset 0 are requested, since Kotlin
     * callers get these defaults.
     */
    @GET("/ev/coin/v1/rank_list/")
    fun getRemoteRankList(
        @Query("room_id") roomId: String,
        @Query("coin_type") coinType: Int,
        @Query("limit") limit: Int = 30,
        @Query("offset") offset: Int = 0
    ): Deferred<CoinRankResponse>
}
