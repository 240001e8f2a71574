/*
 * Fetches chat messages for playback with a GET to an absolute URL. A shared timeout object goes
 * as extra request info, and common parameters stay off by default.
 */
package com.edu.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Url
import com.bytedance.ttnet.d.e
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface PlaybackChatApi {
    @GET
    @Retry(1)
    fun getChatMessages(
            @Url url: String
            , @ExtraInfo extra: Any = timeoutExtra
            , @AddCommonParam addCommonParam: Boolean = false
    ): Single<g>

    /**
     * One instance is shared by every call that keeps the default extra argument.
     */
    companion object {
        // 超时时间 ms
        val timeoutExtra = e().apply {
            c = 3000
            d = 3000
            e = 3000
        }
    }
}
