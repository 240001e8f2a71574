/*
 * Retrofit service for keci previews under the exam path, returning coroutine Deferred values. One
 * call loads preview info by preview id and template id, and the other loads the preview result by
 * preview id alone.
 */
package com.edu.android.daliketang.mycourse.repository.fetcher

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.mycourse.repository.model.PreviewInfoResponse
import com.edu.android.daliketang.mycourse.repository.model.PreviewResultResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import kotlinx.coroutines.Deferred

interface KeciPreviewFetcher {

    @GET("/ev/exam/v1/get_preview_info/")
    @Retry(2)
    fun getKeciPreviewInfo(@Query("preview_id") previewId: String,
                           @Query("preview_template_id") previewTemplateId: String): Deferred<PreviewInfoResponse>

    /**
     * Only previewId is needed here, because the template id is used just by the info call.
     */
    @GET("/ev/exam/v1/get_preview_result/")
    @Retry(2)
    fun getKeciPreviewResult(@Query("preview_id") previewId: String): Deferred<PreviewResultResponse>
}
