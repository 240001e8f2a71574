/*
 * Suspends until the material-list fetcher answers for a banke and keci, then hands back only the
 * response's list of material nodes.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.CourseMaterialListFetcher
import com.edu.android.daliketang.mycourse.repository.model.MaterialNode
import javax.inject.Inject

class CourseMaterialRepository @Inject constructor(
        private val fetcher: CourseMaterialListFetcher
) {
    suspend fun getMaterials2(bankeId: String, keciId: String): List<MaterialNode> {
        return fetcher.getMaterialListAsync(bankeId, keciId).await().materials
    }
}
