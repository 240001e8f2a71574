/*
 * Fetches a room's coin rank list for a coin type by making the GoldRankListFetcher service from
 * the ServiceLocator and suspending until its call completes.
 */
package com.edu.classroom.gold.api

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.gold.api.model.CoinRankResponse
import com.edu.classroom.gold.fetcher.GoldRankListFetcher
import javax.inject.Inject

/**
 * The coin API of the older classroom screens.
 */
class GoldRepository @Inject constructor(private val retrofit: ServiceLocator) {

    suspend fun fetchCoinRank(roomId: String, coinType: Int): CoinRankResponse {
        return retrofit.getService(GoldRankListFetcher::class.java)
            .getRemoteRankList(roomId, coinType).await()
    }
}
