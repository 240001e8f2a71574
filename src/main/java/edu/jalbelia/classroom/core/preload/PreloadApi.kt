/*
 * Declares a single HTTP endpoint: preloadPlayback posts a PreloadPlaybackRequest as the body and
 * emits one PreloadPlaybackResponse through an RxJava Single, annotated with @Retry(2).
 */
package edu.jalbelia.classroom.core.preload

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.core.PreloadPlaybackRequest
import edu.drariza.core.PreloadPlaybackResponse
import io.reactivex.Single

interface PreloadApi {

    @Retry(2)
    @POST("/classroom/playback/v1/preload_playback/")
    fun preloadPlayback(@Body request: PreloadPlaybackRequest): Single<PreloadPlaybackResponse>
}
