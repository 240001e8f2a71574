/*
 * Fetches the body at a caller-supplied full URL as a String, adding the common request parameters
 * unless the caller passes false.
 */
package com.edu.android.daliketang.playback.repository.api

import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Url
import io.reactivex.Single

interface PlayerUrlFetcher {
    @GET
    fun fetchVideoUrl(
            @Url url: String,
            @AddCommonParam addCommonParam: Boolean = true): Single<String>
}
