/*
 * Declares two POST endpoints for courseware video data. Media lists by type come back as an
 * RxJava Single, for subscribers. Room player data comes back as a coroutine Deferred, which
 * callers await from a coroutine. Both requests carry the same retry annotation.
 */
package edu.jalbelia.classroom.classvideo.api.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import edu.jalbelia.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.classvideo.GetMediaDataByMediaTypeRequest
import edu.drariza.classvideo.GetMediaDataByMediaTypeResponse
import edu.drariza.classvideo.GetRoomPlayerDataRequest
import edu.drariza.classvideo.GetRoomPlayerDataResponse
import io.reactivex.Single
import kotlinx.coroutines.Deferred

interface ClassVideoApi {

    @Retry(2)
    @POST("/classroom/courseware/player/v1/get_media_list_by_type")
    fun getMediaDataByType(@Body req: GetMediaDataByMediaTypeRequest): Single<GetMediaDataByMediaTypeResponse>

    @Retry(2)
    @POST("/classroom/courseware/player/v1/room_player_data")
    fun getRoomVideoAsync(@Body req: GetRoomPlayerDataRequest): Deferred<GetRoomPlayerDataResponse>
}
