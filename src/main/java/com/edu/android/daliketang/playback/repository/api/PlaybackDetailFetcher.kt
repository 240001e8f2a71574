/*
 * Declares the playback detail request: three ids go out as query parameters and the parsed
 * PlaybackDetail comes back as a Single.
 */
package com.edu.android.daliketang.playback.repository.api

import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.daliketang.playback.model.PlaybackDetail
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

/**
 * Playback detail API
 */
interface PlaybackDetailFetcher {

    /**
     * Note that the gradeId argument goes out under the query name banke_id.
     */
    @Retry(2)
    @GET("/ev/mine/v1/playback_detail/")
    fun getPlaybackDetail(
            @Query("keshi_id") keshiId: String,
            @Query("keci_id") keciId: String,
            @Query("banke_id") gradeId: String): Single<PlaybackDetail>

}
