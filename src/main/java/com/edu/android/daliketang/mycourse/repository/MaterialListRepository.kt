/*
 * Suspends until the material list fetcher answers for a banke, keci, keshi and xiaoban. It then
 * returns only the response's materials and drops the rest.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.MaterialListFetcher
import com.edu.android.daliketang.mycourse.repository.model.Material
import javax.inject.Inject

class MaterialListRepository @Inject constructor(
    private val fetcher: MaterialListFetcher
) {
    suspend fun getMaterials3(bankeId: String, keciId: String, keshiId: String, xiaobanId: String): List<Material> {
        return fetcher.getMaterialListAsync(bankeId, keciId, keshiId, xiaobanId).await().materials
    }
}
