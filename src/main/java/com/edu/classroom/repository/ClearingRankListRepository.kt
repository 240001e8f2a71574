/*
 * Fetches one page of a room's rank list, as RankListRepository does, but replaces the honors of
 * each listed entry and of the self entry with empty lists before returning it.
 */
package com.edu.classroom.repository

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.core.entity.StatisticDimension
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.fetcher.StimulateDataFetcher
import javax.inject.Inject

class ClearingRankListRepository @Inject constructor(private val retrofit3: ServiceLocator) :
    StimulateDataRepository(retrofit3) {
    override suspend fun loadEntityAt(roomId: String, offset: Int): StimulateRankResponse {
        val retrofit = retrofit3.getService(StimulateDataFetcher::class.java).getRemoteRankListAsync(roomId, offset, 0, 200, StatisticDimension.StatisticDimensionUnknown.value).await()
        // A null rank list or self entry is skipped, not created.
        retrofit.rank_list?.forEach { it.honors = listOf() }
        retrofit.self?.honors = listOf()
        return retrofit
    }
}
