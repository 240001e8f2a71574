/*
 * Retrofit service that loads keshi material for a banke, keshi, keci and lesson, and returns a
 * coroutine Deferred.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.KeshiMaterialResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import kotlinx.coroutines.Deferred

interface MaterialListFetcher {

    /**
     * The four String ids become query parameters in declared order. This keshi_material endpoint
     * is separate from the node-based course_material endpoint.
     */
    @GET("/ev/mine/v1/keshi_material/")
    @Retry(2)
    fun getMaterialListAsync(@Query("banke_id") bankeId: String,
                             @Query("keshi_id") keshiId: String,
                             @Query("keci_id") keciId: String,
                             @Query("lesson_id") lessonId: String): Deferred<KeshiMaterialResponse>
}
