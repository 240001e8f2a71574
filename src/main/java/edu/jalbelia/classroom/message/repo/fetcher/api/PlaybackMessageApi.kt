/*
 * Declares a GET for a room's message data at a full URL the caller supplies, with common
 * parameters off by default.
 */
package edu.jalbelia.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import io.reactivex.Single

interface PlaybackMessageApi {

    /**
     * Streaming means the body is not buffered whole, so the caller reads it as a stream.
     */
    @GET
    @Streaming
    fun getRoomMessage(
        @Url url: String,
        @AddCommonParam addCommonParam: Boolean = false
    ): Single<g>
}
