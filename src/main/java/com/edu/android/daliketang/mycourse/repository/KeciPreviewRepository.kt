/*
 * Turns the preview fetcher's two asynchronous calls into suspend functions by awaiting each
 * result. One fetches preview info for a banke and keci, the other fetches the preview result for
 * a banke alone.
 */
package com.edu.android.daliketang.mycourse.repository

import com.edu.android.daliketang.mycourse.repository.fetcher.KeciPreviewFetcher
import com.edu.android.daliketang.mycourse.repository.model.PreviewInfoResponse
import com.edu.android.daliketang.mycourse.repository.model.PreviewResultResponse
import javax.inject.Inject

class KeciPreviewRepository @Inject constructor(
        private val fetcher: KeciPreviewFetcher
) {
    suspend fun getKeciPreviewInfo(bankeId: String, keciId: String): PreviewInfoResponse {
        // Any failure from the fetcher is thrown at this await into the calling coroutine.
        return fetcher.getKeciPreviewInfo(bankeId, keciId).await()
    }

    suspend fun getKeciPreviewResult(bankeId: String): PreviewResultResponse {
        return fetcher.getKeciPreviewResult(bankeId).await()
    }
}
