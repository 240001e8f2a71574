/*
 * Base for the rank list repositories: answers ClassroomDataSource's per-user loadEntity by
 * fetching that user's remote account, and leaves the room-level loadEntityAt to subclasses.
 */
package com.edu.classroom.repository

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.core.ClassroomDataSource
import com.edu.classroom.core.entity.UserStimulateResponse
import com.edu.classroom.fetcher.StimulateDataFetcher

abstract class StimulateDataRepository(private val retrofit: ServiceLocator) :
    ClassroomDataSource {
    override suspend fun loadEntity(userId: String): UserStimulateResponse =
        retrofit.getService(StimulateDataFetcher::class.java).getRemoteAccountAsync(userId).await()
}
