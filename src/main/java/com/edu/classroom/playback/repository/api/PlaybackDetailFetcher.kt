/*
 * Declares the request that loads a playback's details as a Single. It sends the keshi, keci,
 * banke and lesson ids and a preload flag as query parameters, and passes the caller's extra info
 * along with the request.
 */
package com.edu.classroom.playback.repository.api

import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Query
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.playback.model.PlaybackDetail
import io.reactivex.Single

interface PlaybackDetailFetcher {

    @Retry(2)
    @GET("/ev/mine/v1/playback_detail/")
    fun getPlaybackDetail(@Query("keshi_id") keshiId: String,
                          @Query("keci_id") lessonId: String,
                          @Query("banke_id") lessonSchedule: String,
                          @Query("lesson_id") lessonId2: String,
                          @Query("is_preload") isPreload: Boolean,
                          @ExtraInfo argus: Any
    ): Single<PlaybackDetail>

}
