/*
 * Suspending lookup of a ClassFinishAward by stimulate id, returning null when no award is found.
 */
package com.edu.classroom.stimulate.common

import com.edu.classroom.stimulate.common.model.ClassFinishAward

interface StimulateRepository {
    suspend fun fetchStimulateModel(stimulateId: String): ClassFinishAward?
}
