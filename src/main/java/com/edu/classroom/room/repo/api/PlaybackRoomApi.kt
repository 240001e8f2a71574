/*
 * Declares playback enter and leave calls as POST endpoints, each sending a request body and
 * returning a Single with the response.
 */
package com.edu.classroom.room.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.playback.EnterPlaybackRequest
import edu.drariza.playback.EnterPlaybackResponse
import edu.drariza.playback.LeavePlaybackRequest
import edu.drariza.playback.LeavePlaybackResponse
import io.reactivex.Single

interface PlaybackRoomApi {
  @Retry(2)
  @POST("/classroom/playback/v1/enter_playback/")
  fun enterPlayback(@Body request: EnterPlaybackRequest): Single<EnterPlaybackResponse>

  /**
   * Named exitPlayback, yet it posts to leave_playback with Leave types.
   */
  @Retry(2)
  @POST("/classroom/playback/v1/leave_playback/")
  fun exitPlayback(@Body request: LeavePlaybackRequest): Single<LeavePlaybackResponse>
}
