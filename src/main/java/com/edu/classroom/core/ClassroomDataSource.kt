/*
 * Declares two suspend loaders keyed by group id: one returns a UserStimulateResponse, the other a
 * StimulateRankResponse for a given offset.
 */
package com.edu.classroom.core

import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.core.entity.UserStimulateResponse

interface ClassroomDataSource {
    suspend fun loadEntity(groupId: String): UserStimulateResponse

    suspend fun loadEntityAt(groupId: String, offset: Int): StimulateRankResponse
}
