/*
 * Declares a GET for chat messages at a URL the caller supplies, annotated with Retry(times = 1)
 * and with common parameters off by default. Unless the caller passes its own extraInfo, every
 * call shares one TimeoutConfig object.
 */
package edu.jalbelia.classroom.message.repo.fetcher.api

import com.bytedance.retrofit2.d.g
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Url
import com.bytedance.ttnet.c.e
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface PlaybackChatApi {

    @GET
    @Retry(times = 1)
    fun getChatMessages(
        @Url url: String,
        @ExtraInfo extraInfo: Any = TimeoutConfig.getDefaultConfig(),
        @AddCommonParam addCommonParam: Boolean = false
    ): Single<g>

    /**
     * The object is built once when the companion loads; getDefaultConfig returns that same
     * instance, so changing its fields changes every later default call.
     */
    companion object TimeoutConfig {
        private val defaultConfig = e().apply {
            c = 3_000
            d = 3_000
            e = 3_000
        }

        fun getDefaultConfig(): e {
            return defaultConfig
        }
    }
}
