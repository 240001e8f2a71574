/*
 * Declares the playback preload call as a POST with the request as its body. The call is answered
 * by a Single that emits the response, and it is marked Retry(2).
 */
package com.edu.classroom.core.preload

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.core.PreloadPlaybackRequest
import edu.drariza.core.PreloadPlaybackResponse
import io.reactivex.Single

interface PreloadApi {
    @Retry(2)
    @POST("/classroom/playback/v1/preload_playback/")
    fun preloadPlayback(@Body request: PreloadPlaybackRequest): Single<PreloadPlaybackResponse>
}
