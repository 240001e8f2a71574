/*
 * Supplies a room's rank list for StimulateDataRepository by returning one fetched page exactly as
 * the remote call gives it.
 */
package com.edu.classroom.repository

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.core.entity.StatisticDimension
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.fetcher.StimulateDataFetcher
import javax.inject.Inject

class RankListRepository @Inject constructor(private val retrofit2: ServiceLocator) :
    StimulateDataRepository(retrofit2) {
    override suspend fun loadEntityAt(roomId: String, offset: Int): StimulateRankResponse {
        // The arguments after offset are fixed constants, the same ones ClearingRankListRepository
        // passes.
        return retrofit2.getService(StimulateDataFetcher::class.java)
            .getRemoteRankListAsync(roomId, offset, 0, 200, StatisticDimension.StatisticDimensionUnknown.value)
            .await()
    }
}
