/*
 * Declares the POST endpoints for entering and leaving playback of a classroom. Each returns an
 * RxJava Single and is annotated with Retry count 2.
 */
package edu.jalbelia.classroom.room.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.playback.EnterPlaybackRequest
import edu.drariza.playback.EnterPlaybackResponse
import edu.drariza.playback.LeavePlaybackRequest
import edu.drariza.playback.LeavePlaybackResponse
import io.reactivex.Single

interface PlaybackRoomApi {

  @Retry(count = 2)
  @POST(a = "/classroom/playback/v1/enter_playback/")
  fun enterPlayback(@Body req: EnterPlaybackRequest): Single<EnterPlaybackResponse>

  /**
   * Named exitPlayback but posts to the leave_playback endpoint with a LeavePlaybackRequest.
   */
  @Retry(count = 2)
  @POST(a = "/classroom/playback/v1/leave_playback/")
  fun exitPlayback(@Body req: LeavePlaybackRequest): Single<LeavePlaybackResponse>
}
